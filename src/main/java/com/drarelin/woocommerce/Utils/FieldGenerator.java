/*
 * Builds one Android input widget for each checkout field description, choosing the widget by
 * item.type and tagging it with item.id. Each widget's listener writes the user's value into the
 * static mDataCollection map under that id, which later checkout steps read back; text-like fields
 * also record their default value, because it is set after the listener is attached. Country and
 * state spinners cooperate through static fields: building a "state" field with options remembers
 * its spinner and default state, and a later country selection fills that spinner with the
 * country's states or hides it. mCountry must hold the country list before any "country" field is
 * built, and all this state is shared by every caller in the process.
 */
package com.drarelin.woocommerce.Utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.drarelin.api.models.CheckoutField;
import com.drarelin.api.models.Country;
import com.drarelin.woocommerce.Adapters.CountryAdapter;
import com.drarelin.woocommerce.Adapters.StateAdapter;
import com.drarelin.woocommerce.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.text.DateFormatSymbols;
import java.util.HashMap;

public class FieldGenerator {

    /**
     * Field id to current value, all as strings; being static it outlives any one form, and items
     * from different forms with the same id overwrite each other.
     */
    public static HashMap<String,String> mDataCollection=new HashMap<>();

    /**
     * Must be assigned before getField builds a "country" field, since both the adapter built at
     * that point and the selection listener index mCountry.countries.
     */
    public static Country.Response mCountry;
    /**
     * Only the most recently built state spinners are kept: an item with id "billing_state" fills
     * stateSpinnerB, and any other state item with options fills stateSpinnerS.
     */
    static View stateSpinnerB;
    static View stateSpinnerS;
    /**
     * Default states of the most recently built billing and shipping state spinners, reselected
     * after the matching country changes.
     */
    static String stateIdB, stateIdS;
    /**
     * Replaced on each country selection with an adapter over that country's states.
     */
    static StateAdapter SAdapterB;
    static StateAdapter SAdapterS;

    Context context;

    public FieldGenerator(Context context) {
        this.context = context;
    }

    /**
     * Returns a new view tagged with item.id; an item.type not matched below falls back to a
     * TextView.
     */
    public static View getField(final Context context, CheckoutField.Item item) {

        View field = null;

        // text, tel, textarea and email share one editable field with a floating hint; no input
        // type is set for them here.
        switch (item.type) {
            case "text":
            case "tel":
            case "textarea":
            case "email":
                field = new MaterialEditText(context);
                // The tag is what every listener reads to form the mDataCollection key, so two
                // items with the same id write to one entry.
                field.setTag(item.id);
                ((MaterialEditText) field).setHint(item.label);
                ((MaterialEditText) field).setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                ((MaterialEditText) field).setPrimaryColor(context.getResources().getColor(R.color.AccentColor));
                // The watcher is attached before setText, so the default value is copied into
                // mDataCollection at once, and each later edit replaces it with the full current
                // text.
                final View mfield = field;
                ((MaterialEditText) field)
                        .addTextChangedListener(new TextWatcher() {
                            boolean editing = false;

                            @Override
                            public void onTextChanged(CharSequence s,
                                                      int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s,
                                                          int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (!editing) {

                                    editing = true;
                                    mDataCollection.put(mfield.getTag().toString(), s.toString());
                                    editing = false;
                                }
                            }
                        });
                ((MaterialEditText) field).setText(item.default_value);
                break;

            case "state":
                // With no options the state is typed in like a text field; with options a spinner
                // is made without an adapter, which the paired country spinner supplies when its
                // selection fires.
                if (item.options.isEmpty()) {
                    field = new MaterialEditText(context);
                    field.setTag(item.id);
                    ((MaterialEditText) field).setHint(item.label);
                    ((MaterialEditText) field).setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                    ((MaterialEditText) field).setPrimaryColor(context.getResources().getColor(R.color.AccentColor));
                    final View fieldView = field;
                    ((MaterialEditText) field)
                            .addTextChangedListener(new TextWatcher() {
                                boolean editing = false;

                                @Override
                                public void onTextChanged(CharSequence s,
                                                          int start, int before, int count) {
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s,
                                                              int start, int count, int after) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    if (!editing) {
                                        editing = true;
                                        mDataCollection.put(fieldView.getTag().toString(), s.toString());
                                        editing = false;
                                    }
                                }
                            });
                    ((MaterialEditText) field).setText(item.default_value);
                } else {
                    // Only the id "billing_state" pairs with the billing country spinner; any
                    // other state id pairs with the shipping one.
                    if (item.id.equals("billing_state")) {

                        // A new spinner replaces the static reference each time, so an earlier
                        // billing state spinner no longer receives country updates.
                        stateSpinnerB = new MaterialSpinner(context);
                        stateSpinnerB.setTag(item.id);
                        ((MaterialSpinner) stateSpinnerB).setFloatingLabelText(item.label);
                        ((MaterialSpinner) stateSpinnerB).setHint(item.label);
                        ((MaterialSpinner) stateSpinnerB).setBaseColor(context.getResources().getColor(R.color.AccentColor));
                        // Kept so the country listener can reselect this state after refilling the
                        // spinner; a later billing_state item replaces it.
                        stateIdB = item.default_value;
                        ((MaterialSpinner) stateSpinnerB).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View mview, int position, long id) {
                                // Stores the selected item's toString, unlike the select and
                                // country spinners, which store adapter.getItem(position).
                                mDataCollection.put(stateSpinnerB.getTag().toString(),
                                        ((MaterialSpinner) stateSpinnerB).getSelectedItem().toString());

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        field = stateSpinnerB;


                    } else {
                        stateSpinnerS = new MaterialSpinner(context);
                        stateSpinnerS.setTag(item.id);
                        ((MaterialSpinner) stateSpinnerS).setFloatingLabelText(item.label);
                        ((MaterialSpinner) stateSpinnerS).setHint(item.label);
                        ((MaterialSpinner) stateSpinnerS).setBaseColor(context.getResources().getColor(R.color.AccentColor));
                        // Default state for the shipping side, reselected by any non-billing
                        // country listener.
                        stateIdS = item.default_value;

                        ((MaterialSpinner) stateSpinnerS).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View mview, int position, long id) {
                                mDataCollection.put(stateSpinnerS.getTag().toString(),
                                        ((MaterialSpinner) stateSpinnerS).getSelectedItem().toString());

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        field = stateSpinnerS;

                    }
                }
                break;


            case "checkbox":
                // The value is written only on click, as "true" or "false", so a checkbox the user
                // never touches has no entry in mDataCollection.
                field = new CheckBox(context);
                field.setTag(item.id);
                ((CheckBox) field).setText(item.label);
                final View fieldView1 = field;
                field.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (((CheckBox) fieldView1).isChecked())
                            mDataCollection.put(fieldView1.getTag().toString(), Boolean.toString(true));
                        else
                            mDataCollection.put(fieldView1.getTag().toString(), Boolean.toString(false));
                    }
                });
                break;

            case "select":
            case "multiselect":
                // select and multiselect both become a single-choice spinner over item.options.
                field = new MaterialSpinner(context);
                field.setTag(item.id);
                ((MaterialSpinner) field).setFloatingLabelText(item.label);
                ((MaterialSpinner) field).setHint(item.label);
                ((MaterialSpinner) field).setBaseColor(context.getResources().getColor(R.color.AccentColor));

                // The initial selection is the adapter position plus one, so a default at adapter
                // position 3 selects row 4, and a getPosition result of -1 selects row 0.
                final CountryAdapter CAdapter = new CountryAdapter(context, item.options);
                ((MaterialSpinner) field).setAdapter(CAdapter);
                ((MaterialSpinner) field).setSelection(CAdapter.getPosition(item.default_value) + 1);
                final View fieldView = field;
                ((MaterialSpinner) field).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View mview, int position, long id) {
                        // Records the adapter item at the reported position; nothing is written
                        // until a selection event arrives.
                        mDataCollection.put(fieldView.getTag().toString(), CAdapter.getItem(position));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                break;

            // Display-only heading with no listener, so it never writes to mDataCollection.
            case "heading":
                field = new TextView(context);
                field.setTag(item.id);
                ((TextView) field).setText(item.label);
                break;
            // Typing is disabled with TYPE_NULL; the value comes only from the date picker opened
            // on touch.
            case "date":
                field = new MaterialEditText(context);
                field.setTag(item.id);
                ((MaterialEditText) field).setHint(item.label);
                ((MaterialEditText) field).setInputType(InputType.TYPE_NULL);
                final View fieldView2 = field;
                field.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // Reacting only to ACTION_DOWN opens the picker once per touch rather than
                        // again on move or release events.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            java.util.Calendar now = java.util.Calendar.getInstance();
                            DatePickerDialog datePick = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker dp, int year, int monthOfYear, int dayOfMonth) {
                                    ((MaterialEditText) fieldView2).setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                    // Stored unpadded as day-month-year, with the 0-based month
                                    // raised by one: dayOfMonth 5 and monthOfYear 2 give "5-3-"
                                    // followed by the year.
                                    mDataCollection.put(fieldView2.getTag().toString(), dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                }
                            }, now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH),
                                    now.get(java.util.Calendar.DATE));

                            // Days before the current one cannot be picked.
                            datePick.getDatePicker().setMinDate(now.getTime().getTime());
                            if (!datePick.isShowing())
                                datePick.show();
                        }
                        // Returning false leaves the event to the view's own touch handling.
                        return false;
                    }
                });
                break;

            // Same touch and date flow as "date", then a time picker, producing one combined text
            // value.
            case "dateTime":
                field = new MaterialEditText(context);
                field.setTag(item.id);
                ((MaterialEditText) field).setHint(item.label);
                ((MaterialEditText) field).setInputType(InputType.TYPE_NULL);

                final View fieldView3 = field;
                field.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            java.util.Calendar now = java.util.Calendar.getInstance();
                            DatePickerDialog datePick = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker dp, int year, int monthOfYear, int dayOfMonth) {

                                    final String da;
                                    String dayF = "" + dayOfMonth;
                                    // The day is padded to two digits and the month named from
                                    // DateFormatSymbols in the default locale, so dayOfMonth 7 and
                                    // monthOfYear 2 give "07 March, " plus the year in an English
                                    // locale.
                                    if (dayOfMonth < 10) {
                                        dayF = "0" + dayOfMonth;
                                    }
                                    da = dayF + " " + new DateFormatSymbols().getMonths()[monthOfYear] + ", " + year;
                                    Log.e("tag", "inside date selected da =" + da);
                                    // The time picker opens only after a date is set, starting at
                                    // the current hour and minute; false requests the 12-hour
                                    // AM/PM display.
                                    TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                        @Override
                                        public void onTimeSet(TimePicker timePicker, int i, int i1) {
                                            Log.e("tag", " before on time set i = " + i + " i1 = " + i1);
                                            // Converts a 24-hour value to 12 hours. 14 becomes 2
                                            // PM, 12 stays 12 PM, and 0 becomes 12 AM.
                                            String a = "AM";
                                            if (i >= 12) {
                                                a = "PM";
                                                if (i != 12)
                                                    i -= 12;
                                            } else if (i == 0) {
                                                i = 12;
                                            }
                                            String am_pm = a;
                                            String consMin = i + " : " + i1 + " " + am_pm;
                                            String tempString = "" + i;
                                            String tempMins = "" + i1;
                                            // Hour and minute are padded, so 14:05 gives "02:05
                                            // PM" and 0:30 gives "12:30 AM".
                                            if (i < 10) {
                                                tempString = "0" + i;
                                            }
                                            if (i1 < 10)
                                                tempMins = "0" + i1;
                                            String timeString = tempString + ":" + tempMins + " " + am_pm;
                                            Log.e("tag", "timeString = " + timeString);
                                            // Date and time are joined by two spaces, giving "07
                                            // March, " plus the year, then "  02:05 PM"; this text
                                            // is both shown and stored.
                                            String finDateTime = da + "  " + timeString;
                                            ((MaterialEditText) fieldView3).setText(finDateTime);
                                            mDataCollection.put(fieldView3.getTag().toString(), finDateTime);
                                            Log.e("tag", "after on time set i = " + i + " i1 = " + i1);
                                            Log.e("tag", "the final string got is = " + finDateTime);
                                        }
                                    }, now.getTime().getHours(), now.getTime().getMinutes(), false);
                                    if (!timePickerDialog.isShowing())
                                        timePickerDialog.show();
                                }
                            }, now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH),
                                    now.get(java.util.Calendar.DATE));

                            datePick.getDatePicker().setMinDate(now.getTime().getTime());
                            if (!datePick.isShowing())
                                datePick.show();
                        }
                        return false;

                    }
                });
                break;

            case "country":
                field = new MaterialSpinner(context);
                field.setTag(item.id);
                ((MaterialSpinner) field).setFloatingLabelText(item.label);
                ((MaterialSpinner) field).setHint(item.label);
                ((MaterialSpinner) field).setBaseColor(context.getResources().getColor(R.color.AccentColor));

                // Country options come from the shared mCountry list, not from item.options.
                final CountryAdapter CAdapter2 = new CountryAdapter(context, mCountry.countries);
                ((MaterialSpinner) field).setAdapter(CAdapter2);
                ((MaterialSpinner) field).setSelection(CAdapter2.getPosition(item.default_value) + 1);
                final View fieldView4 = field;
                ((MaterialSpinner) field).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View mview, int position, long id) {
                        // The same position indexes both the adapter and mCountry.countries, so
                        // the two must list countries in the same order.
                        mDataCollection.put(fieldView4.getTag().toString(), CAdapter2.getItem(position));

                        // Only the "billing_country" id drives the billing state spinner; every
                        // other country field drives the shipping one.
                        if (item.id.equals("billing_country")) {
                            // A negative position skips the state update entirely.
                            if (position > -1) {
                                // A country with states shows and refills the state spinner and
                                // reselects stateIdB, while one without states hides it and drops
                                // any earlier state value from mDataCollection.
                                if (mCountry.countries.get(position).states.size() > 0) {
                                    SAdapterB = new StateAdapter(context, mCountry.countries.get(position).states);
                                    // Null when no billing state field with options has been
                                    // built, in which case only SAdapterB is replaced.
                                    if (stateSpinnerB != null) {
                                        stateSpinnerB.setVisibility(View.VISIBLE);
                                        ((MaterialSpinner) stateSpinnerB).setAdapter(SAdapterB);
                                        ((MaterialSpinner) stateSpinnerB).setSelection(SAdapterB.getPosition(stateIdB) + 1);
                                    }
                                } else {
                                    if (stateSpinnerB != null) {
                                        stateSpinnerB.setVisibility(View.GONE);
                                        mDataCollection.remove(stateSpinnerB.getTag().toString());
                                    }
                                }
                            }
                        } else {
                            // Mirrors the billing branch using stateSpinnerS, SAdapterS and
                            // stateIdS.
                            if (position > -1) {
                                if (mCountry.countries.get(position).states.size() > 0) {
                                    SAdapterS = new StateAdapter(context, mCountry.countries.get(position).states);
                                    if (stateSpinnerS != null) {
                                        stateSpinnerS.setVisibility(View.VISIBLE);
                                        ((MaterialSpinner) stateSpinnerS).setAdapter(SAdapterS);
                                        ((MaterialSpinner) stateSpinnerS).setSelection(SAdapterS.getPosition(stateIdS) + 1);
                                    }
                                } else {
                                    if (stateSpinnerS != null) {
                                        stateSpinnerS.setVisibility(View.GONE);
                                        mDataCollection.remove(stateSpinnerS.getTag().toString());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                break;

            // Any other type becomes a plain TextView with the label as hint; its default text is
            // set after the watcher is attached, so that value is still recorded.
            default:
                field = new TextView(context);
                field.setTag(item.id);
                ((TextView) field).setHint(item.label);
                final View fieldView5 = field;
                ((TextView) field)
                        .addTextChangedListener(new TextWatcher() {
                            boolean editing = false;

                            @Override
                            public void onTextChanged(CharSequence s,
                                                      int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s,
                                                          int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (!editing) {
                                    editing = true;
                                    mDataCollection.put(fieldView5.getTag().toString(), s.toString());
                                    editing = false;
                                }
                            }
                        });
                ((TextView) field).setText(item.default_value);
                break;
        }

        return field;
    }

}
