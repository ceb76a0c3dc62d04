/*
 * Shows one level of a region list fetched from the server for a given parent code, and reports
 * the user's pick to the host activity through OnAddressSelectedListener, which the host must
 * implement. onViewCreated reads the arguments set by newInstance and builds the list adapter.
 * onResume then sends the request, so the adapter already exists when a response arrives. Each
 * response is filtered, sorted with system-enabled areas first, shown, and used to select a
 * default entry. When loading fails or there is no network, a top-level screen (empty parent code)
 * shows an error text, while a nested level reports null to the listener instead.
 */
package com.obbevex.awards_system_final.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.AreaAdapter;
import com.obbevex.awards_system_final.base.BaseFragment;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.address.AddressNextDataModel;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * 地址分支 ------
 */
@Deprecated
public class AddressFragment extends BaseFragment {

    /**
     * 视图 ------ start
     */
    private Activity activity;
    /**
     * Holds the list; it stays hidden, with emptyView shown in its place, until a response is
     * parsed without error.
     */
    private LinearLayout container;
    private TextView tipView;
    private TextView specialTipView;
    private TextView emptyView;
    private RecyclerView recyclerView;
    /**
     * end ------
     */

    /**
     * 地址相关 ------ start
     */
    private String parentCode;
    /**
     * When true and both a city and a district code are stored in preferences,
     * selectDefaultAddress matches entries against those codes instead of the fixed area-name
     * text.
     */
    private boolean isRegister;
    /**
     * Together with isRegister, decides whether tipView is shown.
     */
    private boolean visibilityHint;
    private AreaAdapter adapter;
    /**
     * Filtered and sorted result of the latest request; the same list is refilled on each load, so
     * it is cleared before every refill.
     */
    private final ArrayList<AddressNextDataModel> addresses = new ArrayList<>();
    /**
     * end ------
     */

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Any context that does not implement the listener throws here, so the listener is set
        // from attach until onDetach clears it.
        if (context instanceof OnAddressSelectedListener) {
            listener = (OnAddressSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so that callbacks arriving after detach skip the host; every listener call in
        // this class checks for null.
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to this screen reloads the list from the server.
        logFirstHidden();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments parentCode stays null, which TextUtils.isEmpty treats as the top
        // level, and both flags stay false.
        Bundle args = getArguments();
        if (args != null) {
            parentCode = args.getString("parentCode", "");
            isRegister = args.getBoolean("isRegister", false);
            visibilityHint = args.getBoolean("isVisibilityHint", false);
        }

        container = view.findViewById(R.id.address_container_view);
        tipView = view.findViewById(R.id.address_tip_text);
        specialTipView = view.findViewById(R.id.address_special_tip_text);
        emptyView = view.findViewById(R.id.empty_text);
        recyclerView = view.findViewById(R.id.recycler_view);

        // Creates the adapter here so that it exists before onResume triggers the request that
        // fills it.
        dispatchFirstVisible();
    }

    /**
     * 获取地址数据
     */
    private void logFirstHidden() {
        // Starts in the empty state; the list is revealed only after a successful parse.
        emptyView.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);

        // 网络请求地址数据
        if (CommonUtils.isNetworkAvailable(activity)) {
            // 加载框
            final Dialog dialog = DialogUIUtils
                    .showLoading(activity, "加载中...", true, false, false, true).show();
            // parentCode selects which level is fetched; each callback dismisses the loading
            // dialog before anything else.
            ApiRequestHelper.sendRequest(parentCode, false, fragmentName, new ApiRequestHelper.ResponseListener() {
                @Override
                public void onResponseConfirm(AnalyticallyModel data) {
                    DialogUIUtils.dismiss(dialog);
                    // A null body or message keeps the empty view and only changes its text.
                    if (data != null && data.getMessage() != null) {
                        try {
                            addresses.clear();
                            // The message is expected to be a list of LinkedTreeMap; each map is
                            // turned back into JSON and read as AddressNextDataModel. A message of
                            // any other shape throws and ends in the catch block.
                            for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) data.getMessage()) {
                                String json = new Gson().toJson(map);
                                AppLog.warn(fragmentName, json);
                                AddressNextDataModel address = new Gson().fromJson(json, AddressNextDataModel.class);

                                // 添加地址
                                if (address.getLevel() == 3 || address.isIsUseSystem()) {
                                    // Reached only for level-3 entries or entries flagged as using
                                    // the system; for example, a level-2 entry with the flag false
                                    // is dropped.
                                    addresses.add(address);
                                }
                            }

                            // 加载完毕----------
                            // 特殊处理标志
                            if (!addresses.isEmpty() && "410300".equals(addresses.get(0).getParentcode())) {
                                // Depends only on the first kept entry's parent code matching the
                                // fixed code, so an empty result hides the tip.
                                specialTipView.setVisibility(View.VISIBLE);
                            } else {
                                specialTipView.setVisibility(View.GONE);
                            }

                            // Sorting happens after the tip check, so that check sees the first
                            // entry in server order, not sorted order.
                            sortAddresses(addresses);

                            // Relies on the adapter built in dispatchFirstVisible.
                            adapter.setAreas(addresses);
                            emptyView.setVisibility(View.GONE);
                            container.setVisibility(View.VISIBLE);
                            // 选择默认地址
                            selectDefaultAddress(addresses);
                        } catch (Exception e) {
                            // A parse or cast failure goes through the same path as a request
                            // error (with a null exception), and then the raw message is reported
                            // as well.
                            onError(null);
                            // 上报错误
                            CommonUtils.reportError(activity, new Gson().toJson(data.getMessage()));
                        }
                    } else {
                        emptyView.setText("网络错误，获取失败");
                    }
                }

                @Override
                public void onResponseFailure(AnalyticalModel data) {
                    DialogUIUtils.dismiss(dialog);
                    // An empty or missing parentCode means the top level, where the error is shown
                    // in place; a nested level instead gets null, as the listener contract states.
                    if (TextUtils.isEmpty(parentCode)) {
                        emptyView.setText("网络错误，获取失败");
                    } else {
                        if (listener != null) {
                            listener.onAddressSelected(null);
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    DialogUIUtils.dismiss(dialog);

                    // 上报错误
                    CommonUtils.reportError(activity, e);

                    // 获取失败
                    if (TextUtils.isEmpty(parentCode)) {
                        emptyView.setText("网络错误，获取失败");
                    } else {
                        if (listener != null) {
                            listener.onAddressSelected(null);
                        }
                    }
                }
            });
        } else {
            // Without a network no request is made; the same split between top level and nested
            // level applies as in the failure callbacks.
            if (TextUtils.isEmpty(parentCode)) {
                emptyView.setText("网络异常，请检查网络连接！");
            } else {
                if (listener != null) {
                    listener.onAddressSelected(null);
                }
            }
        }
    }

    private void dispatchFirstVisible() {

        // The tip shows only when both flags from the arguments are true.
        if (isRegister && visibilityHint) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Taps on entries not flagged as using the system are ignored; only flagged entries reach
        // the listener.
        adapter = new AreaAdapter(addressItem -> {
            if (addressItem != null && addressItem.isIsUseSystem()) {
                if (listener != null) {
                    listener.onAddressSelected(addressItem);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * sectionNumber is not stored; only the three values put in the bundle reach the fragment.
     */
    public static Fragment newInstance(int sectionNumber, String parentCode, boolean isRegister, boolean isVisibilityHint) {
        Fragment fragment = new AddressFragment();
        Bundle args = new Bundle();
        args.putString("parentCode", parentCode);
        args.putBoolean("isRegister", isRegister);
        args.putBoolean("isVisibilityHint", isVisibilityHint);
        fragment.setArguments(args);
        return fragment;
    }

    // 默认选择地址
    private void selectDefaultAddress(ArrayList<AddressNextDataModel> addresses) {
        // Both codes default to empty; if either one is empty, the loop below uses the area-name
        // branch.
        String codeCity = SharedPrefs.getString(ResourceUtils.getString(R.string.extra_code_city), "");
        String codeDistrict = SharedPrefs.getString(ResourceUtils.getString(R.string.extra_code_district), "");
        // Walks the sorted list, reports the first match and stops, so at most one entry is
        // selected per load; if nothing matches, nothing is reported.
        for (AddressNextDataModel addressItem : addresses) {
            // 注册并存在地址则进行默认选择
            if (isRegister && !TextUtils.isEmpty(codeCity) && !TextUtils.isEmpty(codeDistrict)) {
                // 地址包含
                if (listener != null && (codeCity.contains(addressItem.getIndexcode()) || codeDistrict.contains(addressItem.getIndexcode()))) {
                    // The match is by substring: the entry's index code is searched for inside the
                    // stored city or district code, so a stored code "123456" matches an entry
                    // whose code is "1234".
                    listener.onAddressSelected(addressItem);
                    break;
                }
            } else {
                // When not registering, or when a stored code is missing, the first entry whose
                // area name contains the fixed text is chosen.
                if (listener != null && (addressItem.getAreaname().contains("河南"))) {
                    listener.onAddressSelected(addressItem);
                    break;
                }
            }
        }
    }

    /**
     * 排序
     *
     * @param addresses 待排序的地址，结果写回该列表
     */
    private void sortAddresses(ArrayList<AddressNextDataModel> addresses) {
        // Entries with the same flag are ordered by their index code parsed as a number, and a
        // flagged entry always comes before an unflagged one; for example, flagged codes 20 and 5
        // plus an unflagged 1 come out as 5, 20, 1.
        TreeSet<AddressNextDataModel> set = new TreeSet<>((address1, address2) -> {
            // 同为使用或同为不使用系统则按编码排列
            if ((address1.isIsUseSystem() && address2.isIsUseSystem()) || (!address1.isIsUseSystem() && !address2.isIsUseSystem())) {
                return ValidateUtils.parseInt(address1.getIndexcode()) - ValidateUtils.parseInt(address2.getIndexcode());
            } else {
                // 使用系统则排在前面，不使用则排在后面
                return address1.isIsUseSystem() ? -1 : 1;
            }
        });
        // The TreeSet keeps only one of any entries its comparator treats as equal, so two entries
        // with the same flag and the same parsed code collapse to the first one added.
        set.addAll(addresses);
        addresses.clear();
        // The result is written back into the caller's list, which here is the addresses field.
        addresses.addAll(set);
    }


    // 设置监听-------------------------------------------------------------- /
    private OnAddressSelectedListener listener;

    /**
     * Implemented by the host activity; it receives either the chosen entry or null when a nested
     * level could not be loaded.
     */
    public interface OnAddressSelectedListener {
        /**
         * 地址选择回调，获取失败时为 null
         *
         * @param item 选择的对象
         */
        void onAddressSelected(AddressNextDataModel item);
    }

}
