// Stand-in for the pickerview library's options picker (com.bigkoo.pickerview), written for this project.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPopupWindow extends PopupWindow {

    /** Gets the chosen indexes when the user confirms; unused columns give 0. */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int option1, int option2, int option3);
    }

    private final NumberPicker[] columns = new NumberPicker[3];
    private final TextView label;
    private List<?> items2;
    private List<?> items3;
    private OnOptionsSelectListener listener;

    public OptionsPopupWindow(Context context) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        label = new TextView(context);
        for (int i = 0; i < 3; i++) {
            columns[i] = new NumberPicker(context);
            columns[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            columns[i].setWrapSelectorWheel(false);
            columns[i].setVisibility(View.GONE);
            row.addView(columns[i]);
            if (i == 0) {
                row.addView(label);
            }
        }
        columns[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond(0);
            }
        });
        columns[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillThird(0);
            }
        });
        PickerWindows.setUp(this, row, new View.OnClickListener() {
            public void onClick(View v) {
                listener.onOptionsSelect(columns[0].getValue(), columns[1].getValue(), columns[2].getValue());
                dismiss();
            }
        });
    }

    public void setPicker(ArrayList<?> options1) {
        setPicker(options1, null, null, false);
    }

    public void setPicker(ArrayList<?> options1, ArrayList<?> options2, boolean linked) {
        setPicker(options1, options2, null, linked);
    }

    /** The later lists hold a list per item of the column before (the callers always link). */
    public void setPicker(ArrayList<?> options1, ArrayList<?> options2, ArrayList<?> options3, boolean linked) {
        // The linked flag is ignored, so options2 and options3 are always read as nested per-item
        // lists, whereas the library with linkage off uses them as independent flat columns.
        items2 = options2;
        items3 = options3;
        fill(columns[0], options1, 0);
        fillSecond(0);
    }

    /** Selects the first column's item. */
    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        columns[0].setValue(option1);
        fillSecond(option2);
        fillThird(option3);
    }

    /** Label shown after the first column's value. */
    public void setLabels(String text) {
        label.setText(text);
    }

    /** Spelt as the library spells it. */
    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    private void fillSecond(int selected) {
        if (items2 != null) {
            fill(columns[1], (List<?>) items2.get(columns[0].getValue()), selected);
        }
        fillThird(0);
    }

    private void fillThird(int selected) {
        if (items3 != null) {
            List<?> perFirst = (List<?>) items3.get(columns[0].getValue());
            fill(columns[2], (List<?>) perFirst.get(columns[1].getValue()), selected);
        }
    }

    private static void fill(NumberPicker picker, List<?> items, int selected) {
        // an empty list holds one blank row and is hidden, keeping the other columns' places
        String[] labels = new String[Math.max(items.size(), 1)];
        labels[0] = "";
        for (int i = 0; i < items.size(); i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(selected);
        picker.setVisibility(items.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }
}
