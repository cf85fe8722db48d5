/*
 * Screen for requesting an invoice for a set of orders. The caller passes order ids, an amount and
 * a cost value, and the user picks title type, invoice category, payment method and delivery
 * address before confirming. setInvoiceTitleType and setInvoiceCategory keep the view model's
 * codes and the visible fields in step, and choosing a personal title forces the common category.
 * submitInvoice copies the form into the view model, checks required fields in a fixed order and
 * calls confirmPay only when all of them pass. The address arrives from AddressActivity through
 * onActivityResult.
 */
package com.lorvomex.buyer.invoice.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.lorvomex.buyer.R;
import com.lorvomex.buyer.address.view.AddressActivity;
import com.lorvomex.buyer.databinding.InvoiceCreateBinding;
import com.lorvomex.buyer.invoice.viewmodel.InvoiceCreateViewModel;
import com.lorvomex.buyer.model.AddressModel;
import com.draroro.util.DensityUtils;
import com.draroro.util.DialogUtils;
import com.draroro.view.base.BaseBindingActivity;

import java.util.ArrayList;

/**
 * 创建开票
 */
public class InvoiceCreateActivity extends BaseBindingActivity<InvoiceCreateViewModel, InvoiceCreateBinding> implements View.OnClickListener {


    /**
     * Type 1 is personal: the category picker is disabled and its arrow hidden, so personal
     * invoices stay in the common category. Any other value is company. Both paths clear the title
     * and reset the category to 1.
     */
    private void setInvoiceTitleType(int invoiceTitleType) {
        getViewModel().titleType = invoiceTitleType;
        if (invoiceTitleType == 1) {
            ((InvoiceCreateBinding) getBinding()).invoiceToWhoText.setText(getString(R.string.invoicePersonal));
            ((InvoiceCreateBinding) getBinding()).invoiceTypeLayout.setEnabled(false);
            findViewById(R.id.arrow).setVisibility(View.GONE);
        } else {
            ((InvoiceCreateBinding) getBinding()).invoiceToWhoText.setText(getString(R.string.invoiceCompany));
            ((InvoiceCreateBinding) getBinding()).invoiceTypeLayout.setEnabled(true);
            findViewById(R.id.arrow).setVisibility(View.VISIBLE);
        }

        ((InvoiceCreateBinding) getBinding()).invoiceTitleEdit.setText("");
        setInvoiceCategory(1);
    }
    
    /**
     * Starts with request code 17, so the result goes back to the caller's fragment. "obj" holds
     * the order ids, "extra" the amount and "other" a value read back as orderType.
     */
    public static void start(Fragment fragment, ArrayList<String> obj, double extra, float other) {
        Intent intent = new Intent(fragment.getActivity(), InvoiceCreateActivity.class);
        intent.putExtra("obj", obj);
        intent.putExtra("extra", extra);
        intent.putExtra("other", other);
        fragment.startActivityForResult(intent, 17);
    }

    private void submitInvoice() {
        // The title is required for every category; an empty title stops submission with a toast
        // before anything else is checked.
        getViewModel().invoiceTitle = DensityUtils.getText((((InvoiceCreateBinding) getBinding()).invoiceTitleEdit));
        getViewModel().taxNumber = "酒";
        // Order ids are read again from the launch intent on each submit.
        getViewModel().orderIds = getIntent().getStringArrayListExtra("obj");
        if (TextUtils.isEmpty(getViewModel().invoiceTitle)) {
            showToast(getString(R.string.toast_input_invoiceTitle));
            return;
        }
        // Category 2 also requires the five tax fields. Each is checked in turn, and the first
        // empty one stops submission with its own toast.
        if (getViewModel().invoiceKind == 2) {
            getViewModel().phone =DensityUtils.getText(( ((InvoiceCreateBinding) getBinding()).bankAccountEdit));
            getViewModel().email =DensityUtils.getText(( ((InvoiceCreateBinding) getBinding()).bankEdit));
            getViewModel().bankName =DensityUtils.getText(( ((InvoiceCreateBinding) getBinding()).dutyParagraphEdit));
            getViewModel().bankAccount =DensityUtils.getText(( ((InvoiceCreateBinding) getBinding()).companyAddressEdit));
            getViewModel().remark =DensityUtils.getText(( ((InvoiceCreateBinding) getBinding()).companyPhoneEdit));
            if (TextUtils.isEmpty(getViewModel().bankName)) {
                showToast(getString(R.string.toast_input_invoiceDutyParagraph));
                return;
            }
            if (TextUtils.isEmpty(getViewModel().bankAccount)) {
                showToast(getString(R.string.toast_input_invoiceAddress));
                return;
            }
            if (TextUtils.isEmpty(getViewModel().remark)) {
                showToast(getString(R.string.toast_input_invoicePhone));
                return;
            }
            if (TextUtils.isEmpty(getViewModel().email)) {
                showToast(getString(R.string.toast_input_invoiceBank));
                return;
            }
            if (TextUtils.isEmpty(getViewModel().phone)) {
                showToast(getString(R.string.toast_input_invoiceAccount));
                return;
            }
        }
        // After the field checks, a payment mode and then a saved address with a non-zero Id are
        // required before confirmPay runs.
        if (getViewModel().payMode == 0) {
            showToast(getString(R.string.toast_pleaseSelectedPayType));
        } else if (getViewModel().address == null || getViewModel().address.Id == 0) {
            showToast(getString(R.string.toast_pleaseSelectedAddress));
        } else {
            getViewModel().confirmPay();

        }
        
    }

    /**
     * Category 1 hides the tax section and clears its five fields, so values typed under category
     * 2 are not kept; any other value shows the section.
     */
    private void setInvoiceCategory(int category) {
        getViewModel().invoiceKind = category;
        if (category == 1) {
            ((InvoiceCreateBinding) getBinding()).invoiceTypeText.setText(getString(R.string.invoiceTypeCommom));
            ((InvoiceCreateBinding) getBinding()).taxInfoLayout.setVisibility(View.GONE);
            
            ((InvoiceCreateBinding) getBinding()).dutyParagraphEdit.setText("");
            ((InvoiceCreateBinding) getBinding()).companyAddressEdit.setText("");
            ((InvoiceCreateBinding) getBinding()).companyPhoneEdit.setText("");
            ((InvoiceCreateBinding) getBinding()).bankEdit.setText("");
            ((InvoiceCreateBinding) getBinding()).bankAccountEdit.setText("");
        } else {
            ((InvoiceCreateBinding) getBinding()).invoiceTypeText.setText(getString(R.string.invoiceTypeAddedValueTax));
            ((InvoiceCreateBinding) getBinding()).taxInfoLayout.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void initView() {
        // Binding and view model are set first because setInvoiceTitleType below uses both.
        setBinding((InvoiceCreateBinding) DataBindingUtil.setContentView(this, R.layout.activity_invoice_create));
        setViewModel(new InvoiceCreateViewModel(this));
        setupToolbar();
        
        ((InvoiceCreateBinding) getBinding()).invoiceToWhoLayout.setOnClickListener(this);
        ((InvoiceCreateBinding) getBinding()).invoiceTypeLayout.setOnClickListener(this);
        ((InvoiceCreateBinding) getBinding()).invoiceAddressLayout.setOnClickListener(this);
        ((InvoiceCreateBinding) getBinding()).confirmBtn.setOnClickListener(this);
        ((InvoiceCreateBinding) getBinding()).paymentTypeLayout.setOnClickListener(this);

        // The screen starts as personal with the common category; the amount extra is then shown
        // with two decimals, so 12.5 becomes "12.50".
        setInvoiceTitleType(1);
        ((InvoiceCreateBinding) getBinding()).amountText.setText(String.format("%.2f", getIntent().getDoubleExtra("extra", 0)));
        // The float extra is truncated to an int, so 10.0 becomes 10 and 9.9 becomes 9, and that
        // number fills both cost labels.
        getViewModel().orderType = (int) getIntent().getFloatExtra("other", 0);
        ((InvoiceCreateBinding) getBinding()).expressCostText.setText(getString(R.string.invoiceExpressCost,String.valueOf(getViewModel().orderType)));
        ((InvoiceCreateBinding) getBinding()).invoiceCostText.setText(getString(R.string.invoiceCost,String.valueOf(getViewModel().orderType)));
        ((InvoiceCreateBinding) getBinding()).payTypeText.setText(getString(R.string.invoicePayTypeBalance));
        // payMode 1 matches the balance option shown in the label, so the default already passes
        // the payMode check in submitInvoice.
        getViewModel().payMode = 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled; the chosen AddressModel comes back under
        // "obj".
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            getViewModel().address = (AddressModel) data.getSerializableExtra("obj");
            // Missing address parts become empty strings but keep their separating spaces, so a
            // blank city leaves two spaces between province and area.
            if (getViewModel().address != null) {
                ((InvoiceCreateBinding) getBinding()).addressCheck.setChecked(true);
                ((InvoiceCreateBinding) getBinding()).addressText.setVisibility(View.VISIBLE);
                ((InvoiceCreateBinding) getBinding()).shipToText.setText(getViewModel().address.ShipTo + "  " + getViewModel().address.Mobile);
                ((InvoiceCreateBinding) getBinding()).addressText.setText((TextUtils.isEmpty(getViewModel().address.ProvinceName) ? "" : getViewModel().address.ProvinceName)
                        + " " + (TextUtils.isEmpty(getViewModel().address.CityName) ? "" : getViewModel().address.CityName)
                        + " " + (TextUtils.isEmpty(getViewModel().address.AreaName) ? "" : getViewModel().address.AreaName)
                        + " " + (TextUtils.isEmpty(getViewModel().address.Address) ? "" : getViewModel().address.Address)
                        + " " + (TextUtils.isEmpty(getViewModel().address.HouseNumber) ? "" : getViewModel().address.HouseNumber));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invoiceToWhoLayout:
                String invoiceToWho = ((InvoiceCreateBinding) getBinding()).invoiceToWhoText.getText().toString();
                // The current label preselects the dialog choice, defaulting to personal when the
                // label is blank.
                invoiceToWho = TextUtils.isEmpty(invoiceToWho) ? getString(R.string.invoicePersonal) : invoiceToWho;
                DialogUtils.showSingleChoiceDialog(this, null, new String[]{getString(R.string.invoicePersonal), getString(R.string.invoiceCompany)}, invoiceToWho, ((InvoiceCreateBinding) getBinding()).invoiceToWhoText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dialog index 0 or 1 maps to title type 1 (personal) or 2 (company).
                        setInvoiceTitleType(which + 1);
                    }
                });
                break;
            case R.id.invoiceTypeLayout:
                String invoiceType = ((InvoiceCreateBinding) getBinding()).invoiceTypeText.getText().toString();
                invoiceType = TextUtils.isEmpty(invoiceType) ? getString(R.string.invoiceTypeCommom) : invoiceType;
                DialogUtils.showSingleChoiceDialog(this, null, new String[]{getString(R.string.invoiceTypeCommom), getString(R.string.invoiceTypeAddedValueTax)}, invoiceType, ((InvoiceCreateBinding) getBinding()).invoiceTypeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dialog index 0 or 1 maps to category 1 (common) or 2 (tax).
                        setInvoiceCategory(which + 1);
                    }
                });
                break;
            case R.id.paymentTypeLayout:
                String payType = ((InvoiceCreateBinding) getBinding()).payTypeText.getText().toString();
                payType = TextUtils.isEmpty(payType) ? getString(R.string.invoicePayTypeBalance) : payType;
                DialogUtils.showSingleChoiceDialog(this, getString(R.string.toast_pleaseSelectedPayType), new String[]{getString(R.string.invoicePayTypeBalance), getString(R.string.invoicePayTypeAli), getString(R.string.invoicePayTypeWX)}, payType, ((InvoiceCreateBinding) getBinding()).payTypeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 sets payMode 1 (balance); indices 1 and 2 set payMode 3 with
                        // payChannel 2 or 1. Picking balance leaves any earlier payChannel in
                        // place.
                        if (which == 0) {
                            getViewModel().payMode = 1;
                        } else if (which == 1) {
                            getViewModel().payMode = 3;
                            getViewModel().payChannel = 2;
                        } else if (which == 2) {
                            getViewModel().payMode = 3;
                            getViewModel().payChannel = 1;
                        }
                    }
                });
                break;
            case R.id.invoiceAddressLayout:
                // The chosen address comes back through onActivityResult.
                AddressActivity.startForResult(this);
                break;
            case R.id.confirmBtn:
                submitInvoice();
                break;
        }
    }

}
