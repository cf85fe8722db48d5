/*
 * Hosts the cart screen. onCreate places a CartFragment in R.id.fragmentContainer under the tag
 * "fragment", and the clear menu item finds it by that tag to call clearCart. showLoading is
 * overridden to use a LoadingDialog.
 */
package com.lorvomex.buyer.cart.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.view.widget.LoadingDialog;
import com.draroro.view.base.MessageView;

public class CartActivity extends MessageView {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CartActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        setupToolbar();

        // commitAllowingStateLoss lets the commit run even after state has been saved, at the cost
        // of possibly losing it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, CartFragment.newInstance(), "fragment").commitAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cart, menu);
        return true;
    }

    @Override
    public void showLoading(String message) {
        // The dialog is built once and reused, and dismissLoading runs before every show.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        dismissLoading();
        loadingDialog.show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_clear) {
            // The cast holds because onCreate put a CartFragment, a BaseCartFragment subclass,
            // under this tag.
            BaseCartFragment fragment = (BaseCartFragment) getSupportFragmentManager()
                    .findFragmentByTag("fragment");
            if (fragment != null) {
                fragment.clearCart();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
