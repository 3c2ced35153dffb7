/*
 * Shows a two-pane filter screen: filter types on one side and the options of the selected type on
 * the other. The types are the keys of the shared static filterHashMap in
 * ProductGridViewForPrileTraActivity. onCreate sorts the types by name and preselects "Category".
 * setUpDataOnViews then refills one shared option list from the map for selectedTypeIndex and
 * refreshes both adapters. Option clicks flip selected flags on option objects taken from the map
 * and keep a per-type selected count. Apply, back and home all finish with RESULT_OK; clear first
 * sets the shared map to null.
 */
package com.zaldaren;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.meldeto.SearchFilterOptionAdapter;
import com.meldeto.SearchFilterTypeAdapter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.helper.Debugger;
import com.ralvivik.solr.SolrFilterData;
import com.ralvivik.solr.SolrType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;

public class SearchFilterActivity extends BaseActivity {

    @Bind(R.id.list_view_types)
    ListView lvTypes;
    @Bind(R.id.list_view_options)
    ListView lvOptions;

    private SearchFilterTypeAdapter typeAdapter;
    private SearchFilterOptionAdapter optionAdapter;
    private int selectedTypeIndex;
    private ArrayList<SolrFilterData> solrFilterDataOptionList;
    private ArrayList<SolrType> typeNameList;
    private ArrayList<Integer> countList;

    public SearchFilterActivity() {
        typeNameList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_filter);
        ButterKnife.bind(this);
        context = this;

        Intent intent = getIntent();
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);

            // With totalProductCount 42 this builds "FILTER 42 Items"; if the extra is missing,
            // the count is 0.
            String title = "FILTER " + intent.getIntExtra("totalProductCount", 0) + " Items";
            SpannableString span = new SpannableString(title);
            span.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Index 7 is just past "FILTER ", so only the count and "Items" are shrunk to 70%.
            span.setSpan(new RelativeSizeSpan(0.7f), 7, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            actionBar.setTitle(span);
        }

        // Get tracker.
        Tracker mTracker = ((ZaldarenApplication) getApplication()).getDefaultTracker(ZaldarenApplication.TrackerName.APP_TRACKER);
        mTracker.enableAdvertisingIdCollection(true);

        // Set screen name.
        mTracker.setScreenName("SearchFilterActivity");
        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Analytics is already sent at this point; a null map, for example after clear, closes the
        // screen before its keys are read.
        if (ProductGridViewForPrileTraActivity.filterHashMap == null) {
            finish();
            return;
        }
        Set<SolrType> keys = ProductGridViewForPrileTraActivity.filterHashMap.keySet();
        ArrayList<SolrType> tempTypeList = new ArrayList<>();

        // Each kept type has its selected flag reset, so marks left from an earlier visit do not
        // carry over.
        for (SolrType solrType : keys) {
            if (!tempTypeList.contains(solrType)) {
                solrType.setSelected(false);
                tempTypeList.add(solrType);
            }
        }

        // selectedTypeIndex and list positions refer to this name-sorted order.
        Collections.sort(tempTypeList, new TypeComparator());

        for (int i = 0; i < tempTypeList.size(); i++) {
            SolrType solrType = tempTypeList.get(i);

            // If no type is named Category, the index keeps its default of 0 and no type is
            // marked.
            if (solrType.getName().equalsIgnoreCase("Category")) {
                selectedTypeIndex = i;
                solrType.setSelected(true);
            }

            typeNameList.add(solrType);
        }

        // The list is created once and handed to the adapter; later updates change it in place so
        // the adapter sees them.
        solrFilterDataOptionList = new ArrayList<>();
        optionAdapter = new SearchFilterOptionAdapter(context, solrFilterDataOptionList);
        lvOptions.setAdapter(optionAdapter);

        setUpDataOnViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, which applies the filter.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back does not cancel; it applies, with RESULT_OK.
        onApplyClick();
    }

    private ArrayList<SolrFilterData> getOptionList(SolrType solrType) {
        return ProductGridViewForPrileTraActivity.filterHashMap.get(solrType);
    }

    private void setUpDataOnViews() {
        Debugger.i("selectedTypeIndex", selectedTypeIndex + " ");

        // The first call creates the type adapter; later calls only redraw it after selected flags
        // or counts change.
        if (typeAdapter == null) {
            typeAdapter = new SearchFilterTypeAdapter(context, typeNameList);
            lvTypes.setAdapter(typeAdapter);
        }
        else
            typeAdapter.notifyDataSetChanged();

        if (optionAdapter != null) {
            solrFilterDataOptionList.clear();

            // With no types, the size is 0 and the index 0 fails this check, so the option pane
            // stays empty.
            if (typeNameList != null && typeNameList.size() > selectedTypeIndex) {
                solrFilterDataOptionList.addAll(getOptionList(typeNameList.get(selectedTypeIndex)));
                optionAdapter.notifyDataSetChanged();
            }
        }

        // Testing
        Debugger.i("optionsList", solrFilterDataOptionList.toString());
    }

    /**
     * The position indexes typeNameList directly because the type adapter is built on that list.
     */
    @OnItemClick(R.id.list_view_types)
    public void onTypeClick(AdapterView<?> parent, final View view, int position, long id) {
        // To remove the select mark from the previous selected item
        typeNameList.get(selectedTypeIndex).setSelected(false);

        // New Index is updated
        selectedTypeIndex = position;

        // To set the select mark on new selected option
        typeNameList.get(selectedTypeIndex).setSelected(true);

        // Options list view is updated
        setUpDataOnViews();
    }

    @OnItemClick(R.id.list_view_options)
    public void onOptionClick(AdapterView<?> parent, final View view, int position, long id) {
        // The row's current check state decides whether this click selects or deselects the
        // option.
        final CheckedTextView checkedTextView = (CheckedTextView) view.findViewById(R.id.checked_tv);

        Debugger.i("Option", solrFilterDataOptionList.get(position).toString());
        int count = 0;

        // Price allows only one choice: every option is cleared and the count restarts from 0. For
        // any other type with count 2, a tap on an unchecked row gives 3 and a tap on a checked
        // row gives 1.
        if (typeNameList.get(selectedTypeIndex).getName().equalsIgnoreCase("Price"))
            clearOptionSelection();
        else
            count = typeNameList.get(selectedTypeIndex).getCount();

        if (checkedTextView.isChecked()) {
            // This keeps the count from going below 0.
            if (count > 0)
                typeNameList.get(selectedTypeIndex).setCount(count - 1);
            else
                typeNameList.get(selectedTypeIndex).setCount(0);
        }
        else
            typeNameList.get(selectedTypeIndex).setCount(count + 1);

        // The option's new flag is the reverse of the shown check state; setUpDataOnViews then
        // redraws the rows.
        optionAdapter.getItem(position).setSelected(!checkedTextView.isChecked());

        setUpDataOnViews();
    }

    /**
     * Only the options of the currently selected type are cleared.
     */
    private void clearOptionSelection() {
        for (int i = 0; i < solrFilterDataOptionList.size(); i++) {
            solrFilterDataOptionList.get(i).setSelected(false);
        }
    }

    @OnClick(R.id.tv_clear)
    public void onClearClick(View view) {
        // With the map null, the caller sees no filters, and opening this screen again closes it
        // at once.
        ProductGridViewForPrileTraActivity.filterHashMap = null;
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.tv_apply)
    public void onApplyClick() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
     */
    public class TypeComparator implements Comparator<SolrType> {
        @Override
        public int compare(SolrType lhs, SolrType rhs) {
            return lhs.getName().compareTo(rhs.getName());
        }
    }
}
