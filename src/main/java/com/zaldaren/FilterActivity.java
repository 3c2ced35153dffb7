/*
 * Lets the user pick filter values and a sort order for a product grid, reading and editing the
 * filter entry list held statically by the grid activity. Entries are grouped by attribute name
 * into a map from one representative entry per name to the entries with that name. These types,
 * plus a Sort type added at the top, fill the left list, and the chosen type's entries fill the
 * right one. Clicks change selection flags and per-type counts on those same entry objects in
 * place, and leaving returns the chosen sort code as the result.
 */
package com.zaldaren;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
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

import com.meldeto.FilterOptionAdapter;
import com.meldeto.FilterTypeAdapter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.helper.Debugger;
import com.ralvivik.gridview.FilterData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

public class FilterActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate assigns these, so they are null before that call.
     */
    @Bind(R.id.list_view_types) ListView lvTypes;
    @Bind(R.id.list_view_options) ListView lvOptions;

    private FilterTypeAdapter typeAdapter;
    private FilterOptionAdapter optionAdapter;

    /**
     * Keys are found through FilterData equals and hashCode, so lookups in getOptionList depend on
     * those methods.
     */
    private HashMap<FilterData, ArrayList<FilterData>> filterHashMap = new HashMap<>();
    private ArrayList<FilterData> typeList = new ArrayList<FilterData>();
    /**
     * Each list is handed to its adapter once and afterwards only changed in place, which is why a
     * later refresh just notifies the adapter.
     */
    private ArrayList<FilterData> optionList = new ArrayList<FilterData>();

    private int selectedTypeIndex = 0;
    /**
     * Sort code exchanged with the caller through the "sortBy" extra; the Sort options use 0, 2
     * and 3.
     */
    private int sortBy = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        ButterKnife.bind(this);
        context = this;
        Intent intent = getIntent();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The item count comes from the caller, and a missing extra shows 0.
            String filteredTitle = "FILTER " + intent.getIntExtra("totalProductCount", 0) + " Items";
            SpannableString filterSpan = new SpannableString(filteredTitle);
            filterSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, filteredTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // "FILTER " is seven characters, so for 42 items this span covers "42 Items" (indices
            // 7 to 15) and shrinks it to 70% while FILTER stays full size.
            filterSpan.setSpan(new RelativeSizeSpan(0.7f), 7, filteredTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(filterSpan);
        }

        ZaldarenApplication application = (ZaldarenApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker(ZaldarenApplication.TrackerName.APP_TRACKER);
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName("FilterActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // This is read before addSortData runs, because that method marks the option matching this
        // code.
        sortBy = intent.getIntExtra("sortBy", 0);

        initializeFilterData();

        assert filterHashMap != null;
        Set<FilterData> keys = filterHashMap.keySet();

        for (FilterData key : keys) {
            typeList.add(key);
        }

        // Names are ordered with case-sensitive String comparison, and the sort runs before Sort
        // is inserted, so an inserted Sort stays at index 0.
        Collections.sort(typeList, new TypeComparator());

        FilterData sortFilterData = new FilterData();
        sortFilterData.setSkuAttributeName("Sort");
        sortFilterData.setSkuAttributeValueCount(1);
        // Sort is added only when no equal entry is already present; its value count is set to 1
        // rather than worked out from its options.
        if (!typeList.contains(sortFilterData)) {
            typeList.add(0, sortFilterData);
            try {
                filterHashMap.put(sortFilterData, addSortData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The screen opens on the Category type when one exists, matched case-insensitively;
        // otherwise on index 0, which is Sort whenever it was inserted.
        selectedTypeIndex = 0;
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).getSkuAttributeName().equalsIgnoreCase("Category")) {
                selectedTypeIndex = i;
                break;
            }
        }
        optionList.addAll(getOptionList(typeList.get(selectedTypeIndex)));

        setUpDataOnViews();
    }

    /**
     * Builds the three fixed sort choices under attribute ID 501 with value IDs 0, 2 and 3. Only
     * the choice whose ID equals sortBy starts selected, so any other sortBy leaves all three
     * unselected.
     */
    private ArrayList<FilterData> addSortData() {
        ArrayList<FilterData> filterDataList = new ArrayList<>();
        FilterData filterData = new FilterData();
        filterData.setSkuAttributeName("Sort");
        filterData.setSkuAttributeID(501);
        filterData.setSkuAttributeValue("Popularity");
        filterData.setSkuAttributeValueID(0);
        if (sortBy == 0) {
            filterData.setIsSelected(true);
        }
        filterDataList.add(filterData);

        filterData = new FilterData();
        filterData.setSkuAttributeName("Sort");
        filterData.setSkuAttributeID(501);
        filterData.setSkuAttributeValue("Price - High to Low");
        filterData.setSkuAttributeValueID(2);
        if (sortBy == 2) {
            filterData.setIsSelected(true);
        }
        filterDataList.add(filterData);


        filterData = new FilterData();
        filterData.setSkuAttributeName("Sort");
        filterData.setSkuAttributeID(501);
        filterData.setSkuAttributeValue("Price - Low to High");
        filterData.setSkuAttributeValueID(3);
        if (sortBy == 3) {
            filterData.setIsSelected(true);
        }
        filterDataList.add(filterData);

        return filterDataList;
    }

    private void setUpDataOnViews() {
        // Stores the index on the selected type entry for the type adapter to show; onTypeClick
        // resets the old entry to -1 before moving.
        typeList.get(selectedTypeIndex).setSelectedPos(selectedTypeIndex);
        // Adapters are created on the first call and only notified afterwards, since they hold the
        // same list objects that this class keeps editing.
        if (typeAdapter == null) {
            typeAdapter = new FilterTypeAdapter(context, typeList);
            lvTypes.setAdapter(typeAdapter);
        } else
            typeAdapter.notifyDataSetChanged();

        if (optionAdapter == null) {
            optionAdapter = new FilterOptionAdapter(context, optionList);
            lvOptions.setAdapter(optionAdapter);
        } else
            optionAdapter.notifyDataSetChanged();

    }

    private ArrayList<FilterData> getOptionList(FilterData filterData) {
        return filterHashMap.get(filterData);
    }

    @OnItemClick(R.id.list_view_types)
    public void onTypeClick(AdapterView<?> parent, final View view, int position, long id) {
        typeList.get(selectedTypeIndex).setSelectedPos(-1);
        selectedTypeIndex = position;
        // The list is cleared and refilled rather than replaced, so the option adapter keeps
        // seeing it.
        optionList.clear();
        Debugger.i("Option", getOptionList(typeList.get(selectedTypeIndex)).toString());
        optionList.addAll(getOptionList(typeList.get(selectedTypeIndex)));
        setUpDataOnViews();
    }

    @OnItemClick(R.id.list_view_options)
    public void onOptionClick(AdapterView<?> parent, final View view, int position, long id) {
        // The checked state is read from the row before any flag changes, so isSelected is the
        // state from before this click.
        CheckedTextView cbFilterOption = ((CheckedTextView) view.findViewById(R.id.checked_tv));
        boolean isSelected = cbFilterOption.isChecked();

        // Sort allows one choice. Picking a different code clears all flags, selects the clicked
        // entry and stores its code; clicking the current sort matches no branch, so only the
        // refresh runs.
        if (typeList.get(selectedTypeIndex).getSkuAttributeName().equalsIgnoreCase("Sort") && (sortBy != optionAdapter.getItem(position).getSkuAttributeValueID())) {

            for (int i = 0; i < optionAdapter.getCount(); i++) {
                optionAdapter.getItem(i).setIsSelected(false);
            }
            optionAdapter.getItem(position).setIsSelected(!isSelected);
            sortBy = optionAdapter.getItem(position).getSkuAttributeValueID();
        } else if (typeList.get(selectedTypeIndex).getSkuAttributeName().equalsIgnoreCase("Price")) {

            // Price also allows one choice: all flags are cleared, the clicked entry is toggled,
            // and the type count becomes 1 when it turns on or 0 when it turns off.
            for (int i = 0; i < optionAdapter.getCount(); i++) {
                optionAdapter.getItem(i).setIsSelected(false);
            }
            optionAdapter.getItem(position).setIsSelected(!isSelected);

            if (!isSelected) {
                typeList.get(selectedTypeIndex).setSkuAttributeValueCount(1);
            } else {
                typeList.get(selectedTypeIndex).setSkuAttributeValueCount(0);
            }
        } else if (!typeList.get(selectedTypeIndex).getSkuAttributeName().equalsIgnoreCase("Sort")) {
            // Other types allow several choices. The clicked entry toggles and the type count
            // follows, e.g. a count of 2 becomes 3 on check or 1 on uncheck, and never drops below
            // 0.
            optionAdapter.getItem(position).setIsSelected(!isSelected);
            int count = typeList.get(selectedTypeIndex).getSkuAttributeValueCount();
            if (!isSelected) {
                count = count + 1;
            } else {
                if (count > 0) count = count - 1;
            }
            typeList.get(selectedTypeIndex).setSkuAttributeValueCount(count);
        }
        setUpDataOnViews();
    }

    @OnClick(R.id.tv_apply)
    public void onApplyClick(View view) {
        Intent intent = new Intent();
        // Only the sort code is sent back; filter choices are already written into the shared
        // entry objects.
        intent.putExtra("sortBy", sortBy);
        setResult(RESULT_OK, intent);
        finish();
        animate();
    }

    @OnClick(R.id.tv_clear)
    public void onClearClick(View view) {
        // Drops the shared filter entries and returns RESULT_OK without a sortBy extra, so the
        // caller gets no sort code.
        ProductGridViewActivity.filterDataList = null;
        setResult(RESULT_OK);
        finish();
        animate();
    }

    public class TypeComparator implements Comparator<FilterData> {
        @Override
        public int compare(FilterData lhs, FilterData rhs) {
            return lhs.getSkuAttributeName().compareTo(rhs.getSkuAttributeName());
        }
    }

    @Override
    public void onBackPressed() {
        // Going back returns the current sort code just as apply does, so a changed sort is kept
        // either way.
        Intent intent = new Intent();
        intent.putExtra("sortBy", sortBy);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed so it returns the same result.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * For each type, collects every shared entry whose trimmed name matches case-insensitively.
     * The type entry comes from that same list, so it normally appears among its own options. The
     * inner loop runs only when the shared list is non-null, because otherwise there are no types.
     */
    private void initializeFilterData() {
        ArrayList<FilterData> typeList = getFilterTypeList();

        for (FilterData filterData : typeList) {
            ArrayList<FilterData> optionListWithDuplicates = new ArrayList<>();

            for (FilterData tempFilterData : ProductGridViewActivity.filterDataList) {

                if (filterData.getSkuAttributeName().equalsIgnoreCase(tempFilterData.getSkuAttributeName().trim())) {
                    optionListWithDuplicates.add(tempFilterData);
                }
            }
            filterHashMap.put(filterData, optionListWithDuplicates);
        }
    }

    private ArrayList<FilterData> getFilterTypeList() {
        ArrayList<FilterData> list = new ArrayList<>();

        // Any exception while scanning is printed, and the entries gathered so far are returned.
        try {
            if (ProductGridViewActivity.filterDataList != null) {
                for (FilterData filteredData : ProductGridViewActivity.filterDataList) {

                    // Keeps the first of each group of equal entries, as judged by FilterData
                    // equals, and skips Sort; each kept entry gets its highlight index reset to
                    // -1.
                    if (!list.contains(filteredData) && !filteredData.getSkuAttributeName()
                            .equalsIgnoreCase("Sort")) {
                        filteredData.setSelectedPos(-1);
                        list.add(filteredData);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
