/*
 * Builds and shows a dialog whose three listeners share two lists: arrShown, the rows now on
 * screen, and arrChosen, the picks so far. Row taps fill arrChosen. In single mode a tap replaces
 * the pick and closes the dialog; in multi mode it follows the row's tick. Typing in the search
 * box rebuilds arrShown and the adapter from the full arrList. The dismiss listener is where the
 * result leaves, writing target and calling onDone, or calling onCancel when nothing was chosen.
 * All of this runs in the constructor, which ends by showing the dialog.
 */
package com.velnelia.srdworld.Custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Global.Element;
import com.velnelia.srdworld.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the Elements' titles to pick one (single: a tap picks and closes) or several (ticked,
 * then Done). The chosen titles, comma-joined, go into target and onDone gets the chosen
 * Elements; closing without a choice calls onCancel and leaves target as it was. searchable adds
 * a box that filters the titles.
 */
public class PVSingleMultiSelectionDialog {

    public PVSingleMultiSelectionDialog(Activity activity, final List<Element> arrList, final EditText target, final boolean isSingle, boolean isSearchable, final App_Interface.OnSheetDialogClickInterface onSheetDialogClickInterface) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_single_multi_selection);
        final ListView listSelection = dialog.findViewById(R.id.listSelection);
        final EditText edtSearch = dialog.findViewById(R.id.edtSearch);
        View btnDone = dialog.findViewById(R.id.btnDone);
        // The shown rows, a filtered view of arrList.
        final List<Element> arrShown = new ArrayList<>(arrList);
        // The adapter holds its own title strings, so its positions match arrShown only because
        // the search listener rebuilds both from arrList in the same order.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
                isSingle ? android.R.layout.simple_list_item_1 : android.R.layout.simple_list_item_multiple_choice, titles(arrShown));
        listSelection.setAdapter(adapter);
        // Single mode keeps no checked state because a tap closes the dialog at once; multi mode
        // lets the ListView track ticks for the click listener to read.
        listSelection.setChoiceMode(isSingle ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
        final List<Element> arrChosen = new ArrayList<>();

        listSelection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes arrShown, not arrList; for example, after a search leaves two
                // of five elements, position 1 is the second match.
                Element element = arrShown.get(position);
                if (isSingle) {
                    arrChosen.clear();
                    arrChosen.add(element);
                    dialog.dismiss();
                } else if (listSelection.isItemChecked(position)) {
                    arrChosen.add(element);
                } else {
                    arrChosen.remove(element);
                }
            }
        });
        btnDone.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done only dismisses, so Done, back and a tap outside the dialog all reach the
                // result through the dismiss listener.
                dialog.dismiss();
            }
        });
        edtSearch.setVisibility(isSearchable ? View.VISIBLE : View.GONE);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a case-insensitive substring test on the trimmed query, for example
                // " RO" matches "Round". An empty query keeps every row because contains("") is
                // true.
                arrShown.clear();
                for (Element element : arrList)
                    if (element.getTitle().toLowerCase().contains(s.toString().trim().toLowerCase()))
                        arrShown.add(element);
                adapter.clear();
                adapter.addAll(titles(arrShown));
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Closing a multi-choice list with nothing ticked lands here, and target keeps its
                // old text.
                if (arrChosen.isEmpty()) {
                    onSheetDialogClickInterface.onCancel();
                    return;
                }
                // Titles are joined with "," and no space, in the order they were chosen; picking
                // B and then A gives "B,A".
                target.setText(TextUtils.join(",", titles(arrChosen)));
                onSheetDialogClickInterface.onDone(arrChosen);
            }
        });
        dialog.show();
    }

    /**
     * Maps each Element to its title, keeping the list order; an empty list gives an empty list.
     */
    private static List<String> titles(List<Element> arrList) {
        List<String> titles = new ArrayList<>();
        for (Element element : arrList)
            titles.add(element.getTitle());
        return titles;
    }
}
