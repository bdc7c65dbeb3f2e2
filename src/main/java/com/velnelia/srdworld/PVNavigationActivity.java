/*
 * Reads NAVIGATIONTYPE and NAVIGATIONBTNTYPE from the starting intent, either sets up the drawer
 * or locks it, and then shows the first section. openSection maps each navigation type to a
 * fragment placed in frameContainer, with the type passed as its "NAVIGATIONTYPE" argument, so
 * several types share one fragment class. LOGOUT, CONTACT_US and ABOUT_US instead leave for other
 * screens. The initial type and every menu tap go through openSection. onActivityResult passes
 * results on to whichever fragment is current.
 */
package com.velnelia.srdworld;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.velnelia.srdworld.Adapter.NavigationAdapter;
import com.velnelia.srdworld.Fragment.ChangePasswordFragment;
import com.velnelia.srdworld.Fragment.DashboardFragment;
import com.velnelia.srdworld.Fragment.DiamondResultFragment;
import com.velnelia.srdworld.Fragment.DiamondSearchFragment;
import com.velnelia.srdworld.Fragment.RapCalculatorFragment;
import com.velnelia.srdworld.Fragment.RapapaortFragment;
import com.velnelia.srdworld.Fragment.MyProfileFragment;
import com.velnelia.srdworld.Fragment.MyPurchaseFragment;
import com.velnelia.srdworld.Fragment.SavedRecentSearchFragment;
import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.NavigationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the fragment of the NAVIGATIONTYPE extra. NAV_SLIDER gives a side menu whose rows open
 * their sections; NAV_BACK gives an up arrow that closes the screen.
 */
public class PVNavigationActivity extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    /**
     * Stays null in NAV_BACK mode; onOptionsItemSelected relies on that null to fall through to
     * the up-arrow handling.
     */
    private ActionBarDrawerToggle drawerToggle;
    private App_Enum.NavigationBtnType navigationBtnType;
    private Utils utils = new Utils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        drawerLayout = findViewById(R.id.drawerLayout);
        // Both extras are required: a null navigationType would make the switch in openSection
        // throw a NullPointerException.
        App_Enum.NavigationType navigationType = (App_Enum.NavigationType) getIntent().getSerializableExtra("NAVIGATIONTYPE");
        navigationBtnType = (App_Enum.NavigationBtnType) getIntent().getSerializableExtra("NAVIGATIONBTNTYPE");

        // The up arrow is enabled in both modes; in slider mode the toggle draws it as the drawer
        // icon.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (navigationBtnType == App_Enum.NavigationBtnType.NAV_SLIDER) {
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.Open_Menu, R.string.Close_Menu);
            drawerLayout.addDrawerListener(drawerToggle);
            // syncState sets the drawer icon to match the drawer's current state right away,
            // before the user opens anything.
            drawerToggle.syncState();
            setNavigationMenu();
        } else {
            // In NAV_BACK mode no menu is built, so the drawer is locked closed to keep a swipe
            // from revealing an empty panel.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        openSection(navigationType);
    }

    private void setNavigationMenu() {
        // The rows appear in the order they are added here; each icon is passed as the decimal
        // string of its drawable id, for example String.valueOf(R.drawable.cart).
        List<NavigationModel> arrList = new ArrayList<>();
        arrList.add(new NavigationModel(getString(R.string.Dashboard), String.valueOf(R.drawable.diamond), App_Enum.NavigationType.DASHBOARD));
        arrList.add(new NavigationModel(getString(R.string.Search), String.valueOf(R.drawable.diamond), App_Enum.NavigationType.SEARCH));
        arrList.add(new NavigationModel(getString(R.string.Parcel_Stock), String.valueOf(R.drawable.diamond), App_Enum.NavigationType.RESULT_PARCEL));
        arrList.add(new NavigationModel(getString(R.string.My_Cart), String.valueOf(R.drawable.cart), App_Enum.NavigationType.MY_CART));
        arrList.add(new NavigationModel(getString(R.string.Saved_Search), String.valueOf(R.drawable.ic_other), App_Enum.NavigationType.SAVED_SEARCH));
        arrList.add(new NavigationModel(getString(R.string.Recent_Search), String.valueOf(R.drawable.ic_other), App_Enum.NavigationType.RECENT_SEARCH));
        arrList.add(new NavigationModel(getString(R.string.My_Purchase), String.valueOf(R.drawable.gift_box), App_Enum.NavigationType.MY_PURCHASE));
        arrList.add(new NavigationModel(getString(R.string.My_Memo), String.valueOf(R.drawable.icn_nav_my_memo), App_Enum.NavigationType.MY_MEMO));
        arrList.add(new NavigationModel(getString(R.string.Calculator), String.valueOf(R.drawable.icn_nav_calculator), App_Enum.NavigationType.RAP_CALCULATOR));
        arrList.add(new NavigationModel(getString(R.string.Rapaport), String.valueOf(R.drawable.icn_nav_rapaport), App_Enum.NavigationType.RAPAPORT));
        arrList.add(new NavigationModel(getString(R.string.My_Profile), String.valueOf(R.drawable.icn_nav_user), App_Enum.NavigationType.MY_PROFILE));
        arrList.add(new NavigationModel(getString(R.string.Change_Password), String.valueOf(R.drawable.icn_nav_user), App_Enum.NavigationType.CHANGE_PASSWORD));
        arrList.add(new NavigationModel(getString(R.string.Contact_Us), String.valueOf(R.drawable.ic_other), App_Enum.NavigationType.CONTACT_US));
        arrList.add(new NavigationModel(getString(R.string.About_Us), String.valueOf(R.drawable.ic_other), App_Enum.NavigationType.ABOUT_US));
        arrList.add(new NavigationModel(getString(R.string.Logout), String.valueOf(R.drawable.ic_other), App_Enum.NavigationType.LOGOUT));

        RecyclerView rvNavigation = findViewById(R.id.rvNavigation);
        rvNavigation.setLayoutManager(new LinearLayoutManager(this));
        rvNavigation.setAdapter(new NavigationAdapter(this, arrList, new NavigationAdapter.OnNavigationOrFooterClickInterface() {
            @Override
            public void onNavOrFooterClick(App_Enum.NavigationType navigationType) {
                // The drawer starts closing before the section switches, so the new content
                // appears while it slides shut.
                drawerLayout.closeDrawers();
                openSection(navigationType);
            }
        }));
    }

    private void openSection(App_Enum.NavigationType navigationType) {
        // fragment stays null for any type the switch does not list, and openSection then returns
        // without changing the screen.
        Fragment fragment = null;
        switch (navigationType) {
            case DASHBOARD:
                fragment = new DashboardFragment();
                break;
            case SEARCH:
            // The update-search types reuse the search form, and the next case groups every list
            // of stones under one result fragment.
            case SAVED_UPDATE_SEARCH:
            case RECENT_UPDATE_SEARCH:
                fragment = new DiamondSearchFragment();
                break;
            case RESULT_WHITE:
            case RESULT_PARCEL:
            case RESULT_SMARTSEARCH:
            case MY_CART:
            case MY_PURCHASE_DETAIL:
            case MY_MEMO_DETAIL:
                fragment = new DiamondResultFragment();
                break;
            case RAP_CALCULATOR:
                fragment = new RapCalculatorFragment();
                break;
            case RAPAPORT:
                fragment = new RapapaortFragment();
                break;
            case MY_PROFILE:
                fragment = new MyProfileFragment();
                break;
            case CHANGE_PASSWORD:
                fragment = new ChangePasswordFragment();
                break;
            case MY_PURCHASE:
            case MY_MEMO:
                fragment = new MyPurchaseFragment();
                break;
            case SAVED_SEARCH:
            case RECENT_SEARCH:
                fragment = new SavedRecentSearchFragment();
                break;
            case LOGOUT:
                // Logging out hands over to Utils.moveToLoginPage and returns before any fragment
                // work.
                utils.moveToLoginPage(this);
                return;
            case CONTACT_US:
            case ABOUT_US:
                // Contact and About open a separate activity with a title and the type, and the
                // current fragment stays in place underneath.
                startActivity(new Intent(this, ContactUsAboutUsActivity.class)
                        .putExtra("TITLE", getString(navigationType == App_Enum.NavigationType.CONTACT_US ? R.string.Contact_Us : R.string.About_Us))
                        .putExtra("NAVIGATIONTYPE", navigationType));
                return;
        }
        if (fragment == null)
            return;
        Bundle bundle = new Bundle();
        // The type is the fragment's only argument set here, which is what separates, for example,
        // MY_CART from RESULT_WHITE when both create a DiamondResultFragment.
        bundle.putSerializable("NAVIGATIONTYPE", navigationType);
        fragment.setArguments(bundle);
        // replace is used without addToBackStack, so back leaves the activity instead of stepping
        // through earlier sections.
        getFragmentManager().beginTransaction().replace(R.id.frameContainer, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // In slider mode the toggle handles the home tap to open or close the drawer, so the
        // finish below runs only in NAV_BACK mode.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item))
            return true;
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result adapters start the detail screen on this activity; its fragment waits for it.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.frameContainer);
        // The fragment in frameContainer when the result arrives receives it; if the section
        // changed in the meantime, the new fragment gets it.
        if (fragment != null)
            fragment.onActivityResult(requestCode, resultCode, data);
    }
}
