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

import app.imageutil.AppUtils;
import app.mirror.MirrorConfig;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.adapters.LightFXItemAdapter;

import java.util.List;

import listeners.FilterSelectListener;

import helpers.DeviceUtils;

/**
 * One horizontal row of light effects for the category at categoryIndex. A tapped position is
 * reported to H() as selectItem(categoryIndex, position).
 */
public class LightFXCategoryFragment extends Fragment {
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    protected AppUtils preferences;
    int categoryIndex;
    MirrorConfig dataSource;
    List items;
    private LightFXItemAdapter adapter;

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(m(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // With no items, only the layout manager is set. No adapter is attached and any pending
        // selection stays pending.
        if (items == null)
            return;
        adapter = new LightFXItemAdapter(m(), items, new FilterSelectListener() {
            @Override
            public void onItemSelected(Object o) {
                int position = (int) o;
                boolean isMain = m() instanceof MainActivity;
                // When H() is not a LightFXFragment, the tap is ignored.
                if (H() instanceof LightFXFragment) {
                    ((LightFXFragment) H()).selectItem(categoryIndex, position);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // Apply a selection that MainActivity left pending, then clear it
        if (m() instanceof MainActivity && ((MainActivity) m()).pendingMode2 != -1) {
            // Scrolls to and highlights the pending position. Resetting it to -1 afterwards makes
            // it apply only once.
            recyclerView.k1(((MainActivity) m()).pendingMode2);
            if (adapter != null)
                adapter.setSelectedPosition(((MainActivity) m()).pendingMode2);
            ((MainActivity) m()).pendingMode2 = -1;
        }
    }

    @Override
    public void R0(View view, Bundle savedInstanceState) {
        super.R0(view, savedInstanceState);
        // categoryIndex must fall within lightEffects, otherwise this throws
        // ArrayIndexOutOfBoundsException.
        items = dataSource.lightEffects[categoryIndex].getItems();
        setupRecyclerView();
    }

    @Override
    public void s0(Bundle savedInstanceState) {
        super.s0(savedInstanceState);
        preferences = AppUtils.getInstance();
        // Read in s0 from r(), so it is already set when R0 indexes lightEffects.
        categoryIndex = DeviceUtils.getIndex(r());
        dataSource = MirrorConfig.getInstance();
    }

    @Override
    public View w0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_collage_option_item, container, false);
        ButterKnife.bind(this, v);
        return v;
    }
}
