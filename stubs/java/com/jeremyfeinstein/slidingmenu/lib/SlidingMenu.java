/*
 * Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu: this project only declares a field of this
 * type (ProductListActivity.sm) and never makes or calls one, so it is a plain class.
 */
package com.jeremyfeinstein.slidingmenu.lib;

public class SlidingMenu {
}
