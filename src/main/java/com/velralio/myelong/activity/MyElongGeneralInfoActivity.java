package com.velralio.myelong.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.fragment.AddressListFragment;
import com.velralio.myelong.fragment.InvoiceTitleListFragment;
import com.velralio.myelong.fragment.TravellerListFragment;
import com.velralio.utils.permissions.ElongPermissions;

import java.util.List;

/**
 * 常用信息: travellers, invoice titles and mailing addresses, one list fragment a tab.
 * "PageType" picks the list (0 travellers, 1 titles, 2 addresses). With "SelectPage" the screen
 * shows that list alone for picking; the fragment returns the pick ("result" for a title,
 * "invoiceAddresses" for an address) and closes the screen. The intent's extras (SelectPage,
 * InvoiceTitleType, IsSpecialInvoice, AddressId) are handed to the fragment as its arguments.
 * Results of the screens a list opens come back here and are passed on to that list.
 */
public class MyElongGeneralInfoActivity extends BaseVolleyActivity<IResponse<?>>
        implements ElongPermissions.PermissionCallbacks {

    public static final int PAGE_TRAVELLER = 0;
    public static final int PAGE_INVOICE_TITLE = 1;
    public static final int PAGE_ADDRESS = 2;

    private TextView travellerTab;
    private TextView titleTab;
    private TextView addressTab;

    private TravellerListFragment travellerFragment;
    private InvoiceTitleListFragment titleFragment;
    private AddressListFragment addressFragment;

    private int currPage = -1;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_myelong_general_info);
        travellerTab = (TextView) findViewById(R.id.tv_general_info_traveller_tab);
        titleTab = (TextView) findViewById(R.id.tv_general_info_title_tab);
        addressTab = (TextView) findViewById(R.id.tv_general_info_address_tab);
        travellerTab.setOnClickListener(this);
        titleTab.setOnClickListener(this);
        addressTab.setOnClickListener(this);

        int page = getIntent().getIntExtra("PageType", PAGE_TRAVELLER);
        if (getIntent().getBooleanExtra("SelectPage", false)) {
            findViewById(R.id.ll_general_info_tabs).setVisibility(View.GONE);
            setHeader(page == PAGE_ADDRESS ? "常用地址" : page == PAGE_INVOICE_TITLE ? "报销凭证" : "常用旅客");
        } else {
            setHeader("常用信息");
        }
        // A screen rebuilt from saved state already holds the restored lists.
        travellerFragment = (TravellerListFragment) getFragmentManager().findFragmentByTag(TravellerListFragment.class.getName());
        titleFragment = (InvoiceTitleListFragment) getFragmentManager().findFragmentByTag(InvoiceTitleListFragment.class.getName());
        addressFragment = (AddressListFragment) getFragmentManager().findFragmentByTag(AddressListFragment.class.getName());
        showPage(page);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_general_info_traveller_tab:
                showPage(PAGE_TRAVELLER);
                break;
            case R.id.tv_general_info_title_tab:
                showPage(PAGE_INVOICE_TITLE);
                break;
            case R.id.tv_general_info_address_tab:
                showPage(PAGE_ADDRESS);
                break;
            default:
                break;
        }
    }

    private void showPage(int page) {
        if (page == currPage) {
            return;
        }
        currPage = page;
        int selected = getResources().getColor(R.color.color_4499ff);
        int normal = getResources().getColor(R.color.color_333333);
        travellerTab.setTextColor(page == PAGE_TRAVELLER ? selected : normal);
        titleTab.setTextColor(page == PAGE_INVOICE_TITLE ? selected : normal);
        addressTab.setTextColor(page == PAGE_ADDRESS ? selected : normal);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        hide(transaction, travellerFragment);
        hide(transaction, titleFragment);
        hide(transaction, addressFragment);
        switch (page) {
            case PAGE_INVOICE_TITLE:
                if (titleFragment == null) {
                    titleFragment = new InvoiceTitleListFragment();
                    add(transaction, titleFragment);
                } else {
                    transaction.show(titleFragment);
                }
                break;
            case PAGE_ADDRESS:
                if (addressFragment == null) {
                    addressFragment = new AddressListFragment();
                    add(transaction, addressFragment);
                } else {
                    transaction.show(addressFragment);
                }
                break;
            default:
                if (travellerFragment == null) {
                    travellerFragment = new TravellerListFragment();
                    add(transaction, travellerFragment);
                } else {
                    transaction.show(travellerFragment);
                }
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    private void add(FragmentTransaction transaction, Fragment fragment) {
        Bundle args = getIntent().getExtras();
        fragment.setArguments(args == null ? new Bundle() : new Bundle(args));
        transaction.add(R.id.fl_general_info_content, fragment, fragment.getClass().getName());
    }

    private void hide(FragmentTransaction transaction, Fragment fragment) {
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    /**
     * The list fragments start their edit and scan screens through this activity (their base
     * routes startActivityForResult to it), so the results come here: they go to the shown list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment shown = currPage == PAGE_INVOICE_TITLE ? titleFragment
                : currPage == PAGE_ADDRESS ? addressFragment : travellerFragment;
        if (shown != null) {
            shown.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void back() {
        // The travellers' invite overlay closes first.
        if (currPage == PAGE_TRAVELLER && travellerFragment != null
                && travellerFragment.hideInviteFillPopupWindow()) {
            return;
        }
        super.back();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The traveller list asks for the camera through this screen before scanning an ID.
        if (travellerFragment != null) {
            travellerFragment.onPermissionsGranted(requestCode);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
