/*
 * Stand-in for com.michaelnovakjr.numberpicker.NumberPicker: this project only declares a field of this
 * type (CartProductListAdapter's row holder) and never makes or calls one, so it is a plain class.
 */
package com.michaelnovakjr.numberpicker;

public class NumberPicker {
}
