/*
 * Shows a date picker tied to two text fields that hold dates as dd-MM-yyyy text, and writes the
 * chosen date back into them. The constructor stores the fields and the Type, then builds the
 * dialog with picker() and shows it right away, so each instance serves one showing. picker()
 * reads the current field text and converts it with getChangeDateFormat into MM/dd/yyyy so it can
 * be split or parsed. It then chooses the start date and any lower bound and wires the Ok, Clear
 * and Close buttons. The handlers write the pick back in dd-MM-yyyy form and keep the same text in
 * From_date.
 */
package com.velnelia.srdworld.Custom;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PVRangeDatePickerDialog {

    /**
     * Host activity that owns every dialog picker() builds.
     */
    Activity Activity;
    /**
     * Last date written by an Ok handler or the date-set listener, as dd-MM-yyyy text; it stays
     * null until the first pick.
     */
    String From_date;
    /**
     * Compared with "To" using equals, so case matters and Type must not be null when picker()
     * runs; any other value selects the mode that writes both fields.
     */
    String Type;
    /**
     * edt_one is the field every handler writes; edt_two is either the lower bound (Type "To") or
     * a second field kept equal to edt_one.
     */
    EditText edt_one,edt_two;
    /**
     * Both formats are assigned on each picker() call, and getChangeDateFormat reads both, so it
     * only works after picker() has set them; simpleDateFormat is the internal MM/dd/yyyy form and
     * outputDateFormat the dd-MM-yyyy form the fields hold.
     */
    private SimpleDateFormat simpleDateFormat,outputDateFormat;

    /**
     * The dialog is shown from inside the constructor, so create an instance only when the picker
     * should appear; picker() must come after the assignments because it reads the fields and
     * Type.
     */
    public PVRangeDatePickerDialog(Activity activity, EditText edt_one, EditText edt_two, String type) {
        this.Activity = activity;
        this.edt_one = edt_one;
        this.edt_two = edt_two;
        this.Type = type;
        picker().show();
    }

    /**
     * Builds the picker for the given Type. With "To", edt_two acts as the earliest allowed date
     * and only edt_one is written. With any other Type, a chosen date is written to both fields.
     * When neither field holds a date, the picker starts on today.
     */
    public DatePickerDialog picker() {
        // Today's year, month and day are read once here and used only where no field supplies a
        // start date; Calendar months run from 0, which is what DatePickerDialog takes.
        Calendar mCurrentDate = Calendar.getInstance();
        final int mYear = mCurrentDate.get(Calendar.YEAR);
        final int mMonth = mCurrentDate.get(Calendar.MONTH);
        final int mDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);
        // Locale.US keeps digits and separators independent of the device locale. SimpleDateFormat
        // is lenient by default, so an out-of-range day such as 32 rolls into the next month
        // instead of failing to parse.
        simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        outputDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        // Type "To": edt_one is the field being picked, and edt_two, when it holds a date, becomes
        // the earliest selectable day.
        if (Type.equals("To")) {
            // The blank check avoids parsing empty text; the second check treats text that
            // getChangeDateFormat cannot parse (it returns "") the same as a blank field.
            if (!edt_one.getText().toString().trim().equals("") && !getChangeDateFormat(edt_one.getText().toString().trim()).equals("")) {
                //   MM/dd/yyyy
                String[] separated = getChangeDateFormat(edt_one.getText().toString().trim()).split("/"); //split string.
                // Parts fill M, D and Y by position; the month is reduced by 1 because
                // DatePickerDialog counts months from 0, so month part 03 and day part 07 give M =
                // 2 and D = 7.
                int D=0,M=0, Y=0;
                for (int i=0; i<separated.length; i++) {
                    if (i==0) {
                        M = (Integer.valueOf(separated[i]) - 1);
                    }
                    if (i==1) {
                        D = Integer.valueOf(separated[i]);
                    }
                    if (i==2) {
                        Y = Integer.valueOf(separated[i]);
                    }
                }

                // The date-set listener writes edt_one when the dialog keeps its default Ok button.
                // The Ok button set below replaces it and reads the date from getDatePicker().
                final DatePickerDialog dialog_dp = new DatePickerDialog(Activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, dayOfMonth);
                        edt_one.setText(outputDateFormat.format(calendar.getTime()));
                        From_date = outputDateFormat.format(calendar.getTime());
                    }
                }, Y, M, D);
                // Only when edt_two also holds a parsable date are the bound and the custom
                // buttons added; otherwise the dialog keeps its default buttons and the listener
                // above writes edt_one.
                if (!edt_two.getText().toString().trim().equals("") && !getChangeDateFormat(edt_two.getText().toString().trim()).equals("")) {
                    Date date_s = null;
                    try {
                        date_s = simpleDateFormat.parse(getChangeDateFormat(edt_two.getText().toString().trim()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    long tm_s = date_s.getTime();
                    // setMinDate takes epoch milliseconds; the parsed value is midnight of the
                    // edt_two day in the default time zone, so that day itself stays selectable.
                    dialog_dp.getDatePicker().setMinDate(tm_s);
                    // Setting BUTTON_POSITIVE replaces the dialog's own Ok, so this handler reads
                    // the values straight from the picker and writes edt_one itself.
                    dialog_dp.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DatePicker datePicker = dialog_dp.getDatePicker();
                            Calendar calendar = Calendar.getInstance();
                            // Calendar.getInstance keeps the current time of day, but only the
                            // date parts reach the text, so the time has no effect on the result.
                            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                            edt_one.setText(outputDateFormat.format(calendar.getTime()));
                            From_date = outputDateFormat.format(calendar.getTime());
                            dialog.dismiss();
                        }
                    });
                    // Clear empties only edt_one; edt_two, which supplies the bound, is left
                    // unchanged.
                    dialog_dp.setButton(DialogInterface.BUTTON_NEUTRAL, "Clear", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            edt_one.setText("");
                            dialog.dismiss();
                        }
                    });
                    dialog_dp.setButton(DialogInterface.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
                return dialog_dp;
            } else {
                // edt_one is blank or unparsable here, so the picker opens on the edt_two date,
                // which is also its minimum.
                if (!edt_two.getText().toString().trim().equals("") && !getChangeDateFormat(edt_two.getText().toString().trim()).equals("")) {
                    Date date_s = null;
                    try {
                        date_s = simpleDateFormat.parse(getChangeDateFormat(edt_two.getText().toString().trim()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Date.getYear counts from 1900 and getMonth from 0, so a getYear value of 100
                    // becomes year 2000 and month 0 stays January, as DatePickerDialog expects;
                    // the listener is null because the Ok handler below does the writing.
                    final DatePickerDialog dialog_dp = new DatePickerDialog(Activity, null, date_s.getYear() + 1900, date_s.getMonth(), date_s.getDate());
                    long tm_s = date_s.getTime();
                    dialog_dp.getDatePicker().setMinDate(tm_s);
                    dialog_dp.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DatePicker datePicker = dialog_dp.getDatePicker();
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                            edt_one.setText(outputDateFormat.format(calendar.getTime()));
                            From_date = outputDateFormat.format(calendar.getTime());
                            dialog.dismiss();
                        }
                    });
                    dialog_dp.setButton(DialogInterface.BUTTON_NEUTRAL, "Clear", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            edt_one.setText("");
                            dialog.dismiss();
                        }
                    });
                    dialog_dp.setButton(DialogInterface.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    return dialog_dp;
                } else {   // from and to date are empty

                    // Neither field holds a date, so the picker starts on today with no minimum date.
                    final DatePickerDialog dialog_dp = new DatePickerDialog(Activity, null, mYear, mMonth, mDay);
                    // Ok writes only edt_one here, leaving edt_two empty.
                    dialog_dp.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DatePicker datePicker = dialog_dp.getDatePicker();
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                            edt_one.setText(outputDateFormat.format(calendar.getTime()));
                            From_date = outputDateFormat.format(calendar.getTime());
                            dialog.dismiss();
                        }
                    });
                    // Clear only affects edt_one in every "To" branch.
                    dialog_dp.setButton(DialogInterface.BUTTON_NEUTRAL, "Clear", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            edt_one.setText("");
                            dialog.dismiss();
                        }
                    });
                    dialog_dp.setButton(DialogInterface.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    return dialog_dp;
                }
            }
        } else {
            // Any Type other than "To": the picker opens on edt_one's date when it has one, sets
            // no lower bound, and Ok copies the chosen date into both fields.
            if (!edt_one.getText().toString().trim().equals("") && !getChangeDateFormat(edt_one.getText().toString().trim()).equals("")) {
                //   MM/dd/yyyy
                String[] separated = getChangeDateFormat(edt_one.getText().toString().trim()).split("/"); //split string.
                int D=0,M=0, Y=0;
                for (int i=0; i<separated.length; i++) {
                    if (i==0) {
                        M = (Integer.valueOf(separated[i]) - 1);
                    }
                    if (i==1) {
                        D = Integer.valueOf(separated[i]);
                    }
                    if (i==2) {
                        Y = Integer.valueOf(separated[i]);
                    }
                }
                // No date-set listener is passed because the Ok handler below replaces the default
                // positive button and does the writing.
                final DatePickerDialog dialog_dp = new DatePickerDialog(Activity, null, Y,M, D);
                if (!edt_two.getText().toString().trim().equals("")) {
                    try {
                        simpleDateFormat.parse(getChangeDateFormat(edt_two.getText().toString().trim()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // Both fields get the same dd-MM-yyyy text, so after Ok they always agree in this
                // mode.
                dialog_dp.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DatePicker datePicker = dialog_dp.getDatePicker();
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        edt_one.setText(outputDateFormat.format(calendar.getTime()));
                        edt_two.setText(outputDateFormat.format(calendar.getTime()));
                        From_date = outputDateFormat.format(calendar.getTime());
                        dialog.dismiss();
                    }
                });
                // Clear empties both fields together, keeping them in step.
                dialog_dp.setButton(DialogInterface.BUTTON_NEUTRAL, "Clear", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        edt_one.setText("");
                        edt_two.setText("");
                        dialog.dismiss();
                    }
                });
                // Close dismisses without touching either field.
                dialog_dp.setButton(DialogInterface.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                return dialog_dp;
            } else {
                if (!edt_two.getText().toString().trim().equals("")) {
                    try {
                        simpleDateFormat.parse(getChangeDateFormat(edt_two.getText().toString().trim()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // edt_one holds no date, so the picker starts on today even when edt_two holds a
                    // date.
                    final DatePickerDialog dialog_dp = new DatePickerDialog(Activity, null, mYear, mMonth, mDay);
                    dialog_dp.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DatePicker datePicker = dialog_dp.getDatePicker();
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                            edt_one.setText(outputDateFormat.format(calendar.getTime()));
                            edt_two.setText(outputDateFormat.format(calendar.getTime()));
                            From_date = outputDateFormat.format(calendar.getTime());
                            dialog.dismiss();
                        }
                    });
                    dialog_dp.setButton(DialogInterface.BUTTON_NEUTRAL, "Clear", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            edt_one.setText("");
                            edt_two.setText("");
                            dialog.dismiss();
                        }
                    });
                    dialog_dp.setButton(DialogInterface.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    return dialog_dp;
                } else {   // from and to date are empty

                    // Same dialog as the branch above: it opens on today, Ok fills both fields and
                    // Clear empties both.
                    final DatePickerDialog dialog_dp = new DatePickerDialog(Activity, null, mYear, mMonth, mDay);
                    dialog_dp.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DatePicker datePicker = dialog_dp.getDatePicker();
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                            edt_one.setText(outputDateFormat.format(calendar.getTime()));
                            edt_two.setText(outputDateFormat.format(calendar.getTime()));
                            From_date = outputDateFormat.format(calendar.getTime());
                            dialog.dismiss();
                        }
                    });
                    dialog_dp.setButton(DialogInterface.BUTTON_NEUTRAL, "Clear", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            edt_one.setText("");
                            edt_two.setText("");
                            dialog.dismiss();
                        }
                    });
                    dialog_dp.setButton(DialogInterface.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    return dialog_dp;
                }
            }



        }
    }

    /**
     * Turns dd-MM-yyyy text into MM/dd/yyyy by parsing with outputDateFormat and formatting with
     * simpleDateFormat, so "07-03-" plus a year comes back as "03/07/" plus that year. Any parse
     * failure is caught and printed and "" is returned, which every caller reads as no date.
     * DateFormat.parse reads from the start and ignores trailing characters, so text after a valid
     * date is dropped.
     */
    private String getChangeDateFormat(String time) {
        String newformat="";
        try {
            Date date = outputDateFormat.parse(time);
            newformat = simpleDateFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return newformat;
    }

}
