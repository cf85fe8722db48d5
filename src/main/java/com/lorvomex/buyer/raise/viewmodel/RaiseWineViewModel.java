/*
 * Loads one wine-raising page from RaiseWineApi and turns its URLs into click actions that open
 * WebActivity. loadData fills the shared raiseWine field and the inherited adapter with the
 * product list. The guarded open methods read raiseWine, so they do nothing until a response has
 * arrived. Results and errors also go to the optional listener, and release cancels the request
 * held in subscription. Every launcher casts context to Activity, so this view model must be built
 * with an Activity.
 */
package com.lorvomex.buyer.raise.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorvomex.buyer.net.api.RaiseWineApi;
import com.lorvomex.buyer.net.api.RequestSubscription;
import com.lorvomex.buyer.model.RaiseWineModel;
import com.lorvomex.buyer.model.ResponseModel;
import com.lorvomex.buyer.web.view.WebActivity;
import com.draroro.viewmodel.UIRecyclerViewModel;

import rx.Subscriber;

public class RaiseWineViewModel extends UIRecyclerViewModel
{

    private RequestSubscription subscription;
    /**
     * Optional outside observer: set it before loadData to receive the loaded model in onNext and
     * any load failure in onError.
     */
    public Subscriber listener;
    public RaiseWineModel raiseWine;

    public RaiseWineViewModel(Context context)
    {
        super(context);
    }

    /**
     * Opens the page only when a model is loaded and its URL is non-empty; the other parameterless
     * open methods keep the same guard with their own URL field.
     */
    public void openProductUrl()
    {
        if (raiseWine != null && !TextUtils.isEmpty(raiseWine.ProductUrl))
        {
            WebActivity.launch((Activity) context, raiseWine.ProductUrl, null);
        }
    }

    public void openMore()
    {
        if (raiseWine != null && !TextUtils.isEmpty(raiseWine.MoreUrl))
        {
            WebActivity.launch((Activity) context, raiseWine.MoreUrl, null);
        }
    }

    public void openSubProfit()
    {
        if (raiseWine != null && !TextUtils.isEmpty(raiseWine.SubProfitUrl))
        {
            WebActivity.launch((Activity) context, raiseWine.SubProfitUrl, null);
        }
    }

    public void openSumAmount()
    {
        if (raiseWine != null && !TextUtils.isEmpty(raiseWine.SumAmountUrl))
        {
            WebActivity.launch((Activity) context, raiseWine.SumAmountUrl, null);
        }
    }

    public void openStock()
    {
        if (raiseWine != null && !TextUtils.isEmpty(raiseWine.StockUrl))
        {
            WebActivity.launch((Activity) context, raiseWine.StockUrl, null);
        }
    }

    public void openTransfer(RaiseWineModel.RaiseWineProductEntity entity)
    {
        WebActivity.launch((Activity) context, entity.TransferUrl, null);
    }

    public void openChat()
    {
        if (raiseWine != null && !TextUtils.isEmpty(raiseWine.ChatUrl))
        {
            WebActivity.launch((Activity) context, raiseWine.ChatUrl, null);
        }
    }

    /**
     * Menu entries pass their Title to WebActivity, where the other launchers pass null.
     */
    public void openMenu(RaiseWineModel.RaiseWineMenuModel model)
    {
        WebActivity.launch((Activity) context, model.Url, model.Title);
    }

    public void openProduct(RaiseWineModel.RaiseWineProductEntity entity)
    {
        WebActivity.launch((Activity) context, entity.ProductUrl, null);
    }

    public void openActionMenu(RaiseWineModel.RaiseWineActionMenuModel model)
    {
        WebActivity.launch((Activity) context, model.Url, model.Title);
    }

    @Override
    public void loadData()
    {
        subscription = RaiseWineApi.getInstance().getRaiseWine().execute(new Subscriber()
        {
            @Override
            public void onCompleted()
            {
            }

            @Override
            public void onError(Throwable e)
            {
                // The listener is told first, then the base class error handling runs.
                if (listener != null)
                {
                    listener.onError(e);
                }

                onLoadError(e);
            }

            @Override
            public void onNext(Object reponse)
            {
                ResponseModel<RaiseWineModel> result = (ResponseModel<RaiseWineModel>) reponse;
                raiseWine = result.object;
                // Each reply replaces the list wholesale: the adapter is cleared before products
                // are added, and load-more is switched off, so the list is a single page.
                adapter.clear();
                if (raiseWine.product !=null )
                    adapter.addAll(raiseWine.product);
                stopRefreshDelayed();
                setLoadMoreStatus(false);
                if (listener != null)
                {
                    listener.onNext(raiseWine);
                }
                // Example: a reply with 3 products leaves 3 items and hides the footer, while a
                // null or empty product list leaves 0 items and shows it.
                if (adapter.getItemCount() == 0)
                {
                    setFooterShown(true);
                }
                else
                {
                    setFooterShown(false);
                }
            }
        });
    }

    public void openEmpty()
    {
        if (raiseWine != null && !TextUtils.isEmpty(raiseWine.EmptyUrl))
        {
            WebActivity.launch((Activity) context, raiseWine.EmptyUrl, null);
        }
    }

    /**
     * Cancels the pending load so its callbacks stop reaching this view model.
     */
    @Override
    public void release()
    {
        if (subscription != null)
        {
            subscription.unsubscribe();
        }
    }

}
