/*
 * Hosts five main tabs under a bottom navigation bar and keeps a message service and an unread
 * badge alive alongside them. Every tab switch goes through showFragment. In one transaction it
 * creates any fragment not yet added, shows the chosen one, hides the rest and sets the toolbar to
 * match. Messages are pulled when the screen starts and again whenever the message tab is picked.
 * The presenter reports back through showUnreadBadge.
 */
package com.solronix.numberstore.view;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.solronix.numberstore.R;
import com.solronix.numberstore.base.BaseActivity;
import com.solronix.numberstore.contract.LoadingContract;
import com.solronix.numberstore.presenter.MessagePullPresenter;
import com.solronix.numberstore.service.MessageService;
import com.solronix.numberstore.view.fragment.AccountFragment;
import com.solronix.numberstore.view.fragment.BusinessFragment;
import com.solronix.numberstore.view.fragment.MessageFragment;
import com.solronix.numberstore.view.fragment.MineFragment;
import com.solronix.numberstore.view.fragment.StoreFragment;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MainActivity extends BaseActivity<LoadingContract.LoadingPresenter> implements LoadingContract.LoadingView {

  @Override protected int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override
  public void showUnreadBadge(final boolean hasUnread) {
    // The update is posted to the UI thread, so the presenter may call this from any thread. A
    // value of -1 draws the badge as a dot with no count, and 0 hides it.
    this.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        unreadBadge.setBadgeNumber(hasUnread ? -1 : 0);
      }
    });
  }

  @Override
  protected void initViews() {
    presenter = new MessagePullPresenter(this);
    // Kept for showFragment, which looks up tabs in it by tag.
    fragmentManager = getSupportFragmentManager();
  }

  @Override
  protected void initListeners() {
    navigationView = (BottomNavigationViewEx) findViewById(R.id.navigation_main);
    navigationView.enableAnimation(false);
    navigationView.setOnNavigationItemSelectedListener(navigationListener);
    navigationView.enableShiftingMode(false);
    // The badge is bound to the bottom item at index 3. showUnreadBadge updates this badge, so
    // that call needs this line to have run first.
    unreadBadge = new QBadgeView(MainActivity.this).setGravityOffset(22.0f, 5, true).bindTarget(navigationView.getBottomNavigationItemView(3));
    // Showing the store tab first also adds all five fragments to the container.
    showFragment(StoreFragment.class.getSimpleName());
  }

  @Override
  protected void initData() {
    // The logged-in app begins here, so the message polling runs while this screen lives.
    startService(new Intent(this, MessageService.class));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the service started in initData, so the service ends together with this screen.
    stopService(new Intent(this, MessageService.class));
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every start, so coming back to this screen pulls messages again.
    presenter.pullMessages();
  }

  private void showFragment(String tag) {
    // One transaction covers all five tabs, so the whole switch is committed as a single change.
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // Every tab but the store shows the toolbar, which the store branch hides again.
    toolbar.setVisibility(View.VISIBLE);

    // Tags are the fragments' simple class names, and a fragment already in the manager is reused,
    // so each one is added only on the first call. Example: the first call with the store tag adds
    // all five, shows the store and hides the other four.
    StoreFragment storeFragment = (StoreFragment) fragmentManager.findFragmentByTag(StoreFragment.class.getSimpleName());
    if (storeFragment == null) {
      storeFragment = new StoreFragment();
      transaction.add(R.id.fl_main, storeFragment, StoreFragment.class.getSimpleName());
    }
    if (StoreFragment.class.getSimpleName().equals(tag)) {
      transaction.show(storeFragment);
      toolbar.setVisibility(View.GONE);
      // For the store tab the toolbar is hidden and the status-bar style gets false. Every other
      // tab passes true and sets its own title.
      setStatusBarStyle(false);
    } else {
      transaction.hide(storeFragment);
    }

    BusinessFragment businessFragment = (BusinessFragment) fragmentManager.findFragmentByTag(BusinessFragment.class.getSimpleName());
    if (businessFragment == null) {
      businessFragment = new BusinessFragment();
      transaction.add(R.id.fl_main, businessFragment, BusinessFragment.class.getSimpleName());
    }
    if (BusinessFragment.class.getSimpleName().equals(tag)) {
      transaction.show(businessFragment);
      toolbar.setTitle(R.string.title_business);
      setStatusBarStyle(true);
    } else {
      transaction.hide(businessFragment);
    }

    AccountFragment accountFragment = (AccountFragment) fragmentManager.findFragmentByTag(AccountFragment.class.getSimpleName());
    if (accountFragment == null) {
      accountFragment = new AccountFragment();
      transaction.add(R.id.fl_main, accountFragment, AccountFragment.class.getSimpleName());
    }
    if (AccountFragment.class.getSimpleName().equals(tag)) {
      transaction.show(accountFragment);
      toolbar.setTitle(R.string.title_account);
      setStatusBarStyle(true);
    } else {
      transaction.hide(accountFragment);
    }

    MessageFragment messageFragment = (MessageFragment) fragmentManager.findFragmentByTag(MessageFragment.class.getSimpleName());
    if (messageFragment == null) {
      messageFragment = new MessageFragment();
      transaction.add(R.id.fl_main, messageFragment, MessageFragment.class.getSimpleName());
    }
    if (MessageFragment.class.getSimpleName().equals(tag)) {
      transaction.show(messageFragment);
      toolbar.setTitle(R.string.title_message);
      setStatusBarStyle(true);
    } else {
      transaction.hide(messageFragment);
    }

    MineFragment mineFragment = (MineFragment) fragmentManager.findFragmentByTag(MineFragment.class.getSimpleName());
    if (mineFragment == null) {
      mineFragment = new MineFragment();
      transaction.add(R.id.fl_main, mineFragment, MineFragment.class.getSimpleName());
    }
    if (MineFragment.class.getSimpleName().equals(tag)) {
      transaction.show(mineFragment);
      toolbar.setTitle(R.string.title_mine);
      setStatusBarStyle(true);
    } else {
      transaction.hide(mineFragment);
    }

    // commit schedules the transaction rather than applying it immediately.
    transaction.commit();
  }

  private BottomNavigationViewEx navigationView;
  private FragmentManager fragmentManager;
  private Badge unreadBadge;

  /**
   * The field is set when the activity is constructed, so it already exists when initListeners
   * registers it. Returning true marks the item as selected; an unknown id returns false and
   * leaves the selection as it was.
   */
  private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
      switch (item.getItemId()) {
        case R.id.navigation_store:
          showFragment(StoreFragment.class.getSimpleName());
          return true;
        case R.id.navigation_business:
          showFragment(BusinessFragment.class.getSimpleName());
          return true;
        case R.id.navigation_account:
          showFragment(AccountFragment.class.getSimpleName());
          return true;
        case R.id.navigation_message:
          showFragment(MessageFragment.class.getSimpleName());
          // Picking the message tab also pulls messages, on top of the pull done in onStart.
          presenter.pullMessages();
          return true;
        case R.id.navigation_mine:
          showFragment(MineFragment.class.getSimpleName());
          return true;
      }
      return false;
    }
  };

}
