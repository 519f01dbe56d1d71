/*
 * Runs the home screen: a ViewPager whose pages the bottom tabs switch between, a navigation
 * drawer, a search bar and a remove-ads banner. The drawer menu and the banner are chosen once in
 * onCreate from the stored ads flag, so onPurchaseSuccess relaunches the activity to rebuild them.
 * Typed search text goes to whichever pager page is current through the BookSearched interface,
 * and the page last searched is kept so that closing the search or clearing the text can reset it.
 * Purchases start through BillingManager, which reports back through the BillingCallbacks methods.
 */
package com.peldario.gateapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.peldario.gateapp.ApplicationClass;
import com.peldario.gateapp.R;
import com.peldario.gateapp.adapters.HomePagerAdapter;
import com.peldario.gateapp.databinding.ActivityMainBinding;
import com.peldario.gateapp.utils.BillingManager;
import com.peldario.gateapp.utils.ContactDialog;
import com.peldario.gateapp.utils.SharedPrefsManager;
import com.google.android.material.navigation.NavigationView;

@SuppressWarnings("FieldCanBeLocal")
@SuppressLint("NonConstantResourceId")
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, BillingManager.BillingCallbacks {

    private static final String TAG = "MyTag";
    /**
     * Page that received the latest search, kept so it can still be reset after the user has
     * swiped to another page.
     */
    BookSearched bookSearched;
    HomePagerAdapter homePagerAdapter;
    ApplicationClass applicationClass;
    ActivityMainBinding binding;
    BillingManager billingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // This activity is passed as the callback target, so a completed purchase reaches
        // onPurchaseSuccess.
        billingManager = new BillingManager(MainActivity.this, this);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Picks one of two drawer menus by the stored ads flag; the choice stays fixed until the
        // activity is recreated.
        if (SharedPrefsManager.getShowAds(this)) {
            navigationView.inflateMenu(R.menu.activity_main_drawer_remove_ads);
        } else {
            navigationView.inflateMenu(R.menu.activity_main_drawer);
        }
        navigationView.setNavigationItemSelectedListener(this);

        homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        binding.contentMain.viewPager.setAdapter(homePagerAdapter);
        binding.contentMain.searchBar.setVisibility(View.GONE);

        binding.contentMain.imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.contentMain.removeAdsContainer.setVisibility(View.GONE);
            }
        });
        binding.contentMain.removeAdsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // applicationClass is assigned further down in onCreate, before any click can
                // arrive, so the toast has a context.
                Toast.makeText(applicationClass, "Please Wait...", Toast.LENGTH_SHORT).show();
                billingManager.startPurchase();
            }
        });

        binding.contentMain.searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.contentMain.searchBar.setVisibility(View.VISIBLE);
            }
        });

        binding.contentMain.closeSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden while the search field may still hold focus, since
                // hideSoftKeyboard needs a focused view to act.
                hideSoftKeyboard(MainActivity.this);
                binding.contentMain.searchBar.setVisibility(View.GONE);
                // Resets the page that was searched before dropping the reference; clearing the
                // text afterwards goes through the text watcher into searchBook with an empty
                // string.
                if (bookSearched != null) {
                    bookSearched.resetSearch();
                }
                bookSearched = null;
                binding.contentMain.searchET.setText("");
            }
        });

        binding.contentMain.menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    binding.drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    binding.drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });

        // The banner follows the same ads flag that chose the drawer menu.
        if (!SharedPrefsManager.getShowAds(this)) {
            binding.contentMain.removeAdsContainer.setVisibility(View.GONE);
        } else {
            binding.contentMain.removeAdsContainer.setVisibility(View.VISIBLE);
        }
        applicationClass = ApplicationClass.getmInstance();
        binding.contentMain.homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The home and bookmark tabs select pager pages 0 and 1, with a smooth scroll.
                binding.contentMain.viewPager.setCurrentItem(0, true);
            }
        });
        binding.contentMain.bookmarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.contentMain.viewPager.setCurrentItem(1, true);
            }
        });

        binding.contentMain.searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                searchBook(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Takes the window token from the currently focused view; with no focused view, no input
     * service or a null activity, nothing happens.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromInputMethod(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Takes the window token from the given view instead of the focused one; a null view does
     * nothing.
     */
    public static void hideSoftKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * On blank text the previously searched page is reset first; then the text, blank or not,
     * always goes to the fragment at the pager's current index in the fragment manager's list,
     * which becomes the new bookSearched. That fragment must implement BookSearched or the cast
     * throws.
     */
    public void searchBook(String text) {
        if (text.trim().isEmpty()) {
            // Reset the searchView
            if (bookSearched != null) {
                bookSearched.resetSearch();
            }
        }
        bookSearched = (BookSearched) getSupportFragmentManager().getFragments().get(binding.contentMain.viewPager.getCurrentItem());
        bookSearched.onBookSearched(text);
    }

    /**
     * Relaunches this activity and finishes the old one so onCreate re-reads the ads flag and
     * rebuilds the drawer menu and banner.
     */
    @Override
    public void onPurchaseSuccess() {
        Log.d(TAG, "onPurchaseSuccess: ");
        Intent intent = new Intent(MainActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bookSearched = null;
    }

    /**
     * With the drawer open, back just closes it; otherwise a dialog that back or an outside tap
     * cannot dismiss offers Yes, which finishes every activity in the task through finishAffinity,
     * No, which keeps the app open, and Rate App, which opens the store page.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder;
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage("Please Rate Us Before Exiting The App.");
            builder.setCancelable(false);
            builder.setTitle("Exit");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MainActivity.this.finishAffinity();
                    MainActivity.this.finish();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.setNeutralButton("Rate App", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String url = "https://play.google.com/store/apps/details?id=com.peldario.gateapp";
                    Uri uri = Uri.parse(url);
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(launchBrowser);
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Each handled item starts its own action; every path, including unknown ids, closes the
     * drawer and returns true so the item shows as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Home starts a fresh copy of this activity and finishes the current one.
        if (id == R.id.nav_home) {
            // open home
            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_share) {
            // Shares a plain-text invitation through any app that accepts ACTION_SEND.
            String shareMessage = "Get GATE Exam Prep Books At: https://play.google.com/store/apps/details?id=com.peldario.gateapp";
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            intent.setType("text/plain");
            startActivity(intent);
        } else if (id == R.id.nav_privacy) {
            String url = "https://docs.google.com/document/d/PRIVACY_POLICY_DOCUMENT_ID/edit?usp=sharing";
            Uri uri = Uri.parse(url);
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(launchBrowser);
        } else if (id == R.id.nav_rateUs) {
            String url = "https://play.google.com/store/apps/details?id=com.peldario.gateapp";
            Uri uri = Uri.parse(url);
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(launchBrowser);
        } else if (id == R.id.nav_moreApps) {
            String url = "https://play.google.com/store/apps/developer?id=Sample+Publisher";
            Uri uri = Uri.parse(url);
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(launchBrowser);
        } else if (id == R.id.nav_contact) {
            // Contact opens ContactDialog as a dialog fragment tagged "ContactDialog".
            DialogFragment dialogFragment = new ContactDialog();
            dialogFragment.show(getSupportFragmentManager(), "ContactDialog");
        } else if (id == R.id.nav_exit) {
            finish();
        } else if (id == R.id.nav_removeAds) {
            // Starts the same purchase flow as tapping the banner.
            Toast.makeText(applicationClass, "Please Wait...", Toast.LENGTH_SHORT).show();
            billingManager.startPurchase();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Contract for searchable pages: onBookSearched receives the whole current text after each
     * change, and resetSearch restores the unfiltered view.
     */
    public interface BookSearched {
        void onBookSearched(String searchText);

        void resetSearch();
    }
}
