/*
 * Refilters the area chooser's list on every keystroke in its search box. The activity's hintLevel
 * selects the level being browsed: 0 for provinces, 1 for cities and 2 for districts. Each change
 * re-queries the area repository with the trimmed input and stores the result back into that
 * level's list field on the activity. The result is then pushed into the shared adapter.
 */
package cn.com.beltano.logistics.driver;

import android.text.Editable;
import android.text.TextWatcher;

class AreaSearchTextWatcher implements TextWatcher {
	final ChooseAreaActivity activity;
	
	AreaSearchTextWatcher(ChooseAreaActivity chooseareaactivity) {
		activity = chooseareaactivity;
	}

	    @Override
	    public void afterTextChanged(Editable editable)
	    {
	    }

	    @Override
	    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	    {
	    }

	    @Override
	    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
	    {
	        // A hintLevel other than 0, 1 or 2 leaves the list untouched.
	        if (activity.hintLevel == 0)
	        {
	        	// showList receives the list from the previous search, before this keystroke's
	        	// query replaces it.
	        	activity.showList(activity.provinceList);
	        	activity.pendingText = activity.searchInput.getText().toString().trim();
	        	// The last argument is the fixed "0" at this level, while the deeper levels pass
	        	// the selected provinceId or cityId.
	        	activity.provinceList = activity.areaRepository.searchAreas(activity.areaRepository, activity.getString(R.string.area_table_name), activity.pendingText, "0");
	        	activity.areaAdapter.setItems(activity.provinceList);
	        	activity.areaAdapter.notifyDataSetChanged();
	        } else
	        if (activity.hintLevel == 1)
	        {
	        	activity.showList(activity.cityList);
	        	activity.pendingText = activity.searchInput.getText().toString().trim();
	        	activity.cityList = activity.areaRepository.searchAreas(activity.areaRepository, activity.getString(R.string.area_table_name), activity.pendingText, activity.provinceId);
	        	activity.areaAdapter.setItems(activity.cityList);
	        	activity.areaAdapter.notifyDataSetChanged();
	        } else
	        if (activity.hintLevel == 2)
	        {
	        	activity.showList(activity.districtList);
	        	activity.pendingText = activity.searchInput.getText().toString().trim();
	        	activity.districtList = activity.areaRepository.searchAreas(activity.areaRepository, activity.getString(R.string.area_table_name), activity.pendingText, activity.cityId);
	        	activity.areaAdapter.setItems(activity.districtList);
	        	activity.areaAdapter.notifyDataSetChanged();
	        }
	    }

}
