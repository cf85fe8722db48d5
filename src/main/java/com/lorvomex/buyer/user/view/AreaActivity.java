/*
 * Shows a list of areas passed in by the caller and hands a tapped area to
 * AreaViewModel.selectArea. start packs the list, the parent area and a source of 0 into intent
 * extras. initialize reads them back into the view model after the recycler is set up, and each
 * row's binding shows the area name and routes clicks.
 */
package com.lorvomex.buyer.user.view;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.databinding.AdapterAreaBinding;
import com.lorvomex.buyer.model.AreaDBModel;
import com.lorvomex.buyer.user.viewmodel.AreaViewModel;
import com.draroro.uirecyclerView.RecyclerViewHolder;
import com.draroro.view.base.BindingViewHolder;
import com.draroro.view.base.RecyclerActivity;

import java.util.ArrayList;

public class AreaActivity extends RecyclerActivity<AreaViewModel>
{

    public static void start(Activity activity, ArrayList<AreaDBModel> areas, AreaDBModel parent)
    {
        Intent intent = new Intent(activity, AreaActivity.class);
        // The keys "obj", "extra" and "other" must match those read in initialize.
        intent.putExtra("obj", parent);
        intent.putParcelableArrayListExtra("extra", areas);
        intent.putExtra("other", 0);
        activity.startActivity(intent);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new AreaViewHolder((AdapterAreaBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.adapter_area, parent, false));
    }

    @Override
    public void initialize()
    {
        setContentView(R.layout.activity_area);
        // The view model is set before initRecyclerView, and before its areas, selectedArea and
        // source fields are filled from the intent.
        setViewModel(new AreaViewModel(this));
        initToolbar();
        initRecyclerView();
        getListViewModel().areas = getIntent().getParcelableArrayListExtra("extra");
        getListViewModel().selectedArea = getIntent().getParcelableExtra("obj");
        // A missing "other" extra gives source 0, the same value start writes.
        getListViewModel().source = getIntent().getIntExtra("other", 0);
    }


    class AreaViewHolder extends BindingViewHolder<AdapterAreaBinding>
    {

        public AreaViewHolder(AdapterAreaBinding binding)
        {
            super(binding);

        }

        @Override
        public void bind(Object obj)
        {
            // Objects that are not AreaDBModel are ignored, so the row keeps whatever it showed
            // before.
            if (obj instanceof AreaDBModel)
            {
                final AreaDBModel area = (AreaDBModel) obj;
                ((AdapterAreaBinding) getBinding()).areaName.setText(area.name);
                ((AdapterAreaBinding) getBinding()).areaItem.setOnClickListener(view -> onItemClick(area, view));
            }
        }

        void onItemClick(AreaDBModel area, View view)
        {
            getListViewModel().selectArea(area);
        }
    }

}
