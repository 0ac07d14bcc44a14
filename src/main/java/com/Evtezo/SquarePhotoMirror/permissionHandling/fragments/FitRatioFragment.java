/*
 * Shows the aspect-ratio presets from MirrorConfig as a horizontal list and passes a tapped
 * position to the parent FitFragment. onCreate fetches the AppUtils and MirrorConfig singletons
 * and reads screenDensity from the arguments. onCreateView inflates fit_category and binds the
 * views. onViewCreated then builds the adapter from ratioData.aspectRatios.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.adapters.FitRatioItemAdapter;

import pager.DeviceUtils;

import app.imageutil.AppUtils;

import app.mirror.MirrorConfig;

public class FitRatioFragment extends Fragment {

	/**
	 * Filled by FitRatioFragment_ViewBinding during ButterKnife.bind in onCreateView.
	 */
	@BindView(R.id.recyclerView) protected RecyclerView recyclerView;
	@BindView(R.id.progressBar) protected ProgressBar progressBar;
	protected AppUtils appConfig;
	int screenDensity;
	private FitRatioItemAdapter adapter;
	MirrorConfig ratioData;

	/**
	 * setup recycler
	 */
	private void setupRecyclerView()
	{
		// Runs from onViewCreated. It needs ratioData, which is assigned in onCreate, and recyclerView,
		// which is bound in onCreateView.
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false);
		recyclerView.setLayoutManager(layoutManager);
		// The callback receives the tapped item as an Object and casts it to int. The adapter must
		// therefore pass a boxed Integer, or the cast throws ClassCastException.
		adapter = new FitRatioItemAdapter(getActivity(), ratioData.aspectRatios,
				obj -> {
					int pos = (int) obj;
					if (getActivity() instanceof MainActivity) {

					}
					// When getParentFragment() is not a FitFragment, the tap has no effect.
					if (getParentFragment() instanceof FitFragment) {
						((FitFragment) getParentFragment()).applyPresetValue(pos);
					}
				});
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		//initialize recyclerview and its adapter
		setupRecyclerView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appConfig = AppUtils.getInstance();
		screenDensity = DeviceUtils.getSectionIndex(getArguments());
		ratioData = MirrorConfig.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fit_category, container, false);
		// Binding here is what makes recyclerView usable by the time onViewCreated calls
		// setupRecyclerView.
		ButterKnife.bind(this, rootView);
		return rootView;
	}
}
