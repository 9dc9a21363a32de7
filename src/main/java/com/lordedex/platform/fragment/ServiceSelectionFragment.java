/*
 * Lists the services AccountService holds and lets the user pick one. onCreateView binds the
 * layout, creates the adapter and fills the list. Tapping a row selects that service's id in
 * AccountService and sends the host activity back to its home screen.
 */
package com.lordedex.platform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.lordedex.platform.prirevia.activity.MainActivity;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.poconos.interfaces.models.Service;

import app.auth.AccountService;
import app.adapter.ItemListAdapter;
import app.adapter.ServiceAdapter;

import java.util.ArrayList;

public class ServiceSelectionFragment extends BaseFragment implements ItemListAdapter.OnItemClickListener<Service> {

    @BindView(R.id.service_item_list)
    SuperRecyclerView serviceRecyclerView;

    /**
     * Created in onCreateView before showServices, which needs it.
     */
    ServiceAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateAndBindViews(R.layout.fragment_service_selection, inflater);

        adapter = new ServiceAdapter();

        showServices();
        return view;
    }

    void showServices() {
        // Copies the services into a new list, which is what the adapter receives.
        ArrayList<Service> services = new ArrayList<>(AccountService.instance.get().getServices());
        adapter.setOnItemClickListener(this);
        // The click listener is set on the adapter before it is attached, so every row it shows
        // reports taps to onItemClick.
        serviceRecyclerView.setAdapter(adapter);
        serviceRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter.addItems(services, false);
    }

    @Override
    public void onItemClick(int position, Service item) {
        // Needs a Context, so it runs only while attached; the next line casts the host, which
        // must be MainActivity or it throws ClassCastException.
        AccountService.instance.get().selectService(requireContext(), item.getId());
        ((MainActivity) getActivity()).goHome();
    }
}
