/*
 * Builds one fill-in form per invoice of a reissue request, creating each form's views in code and
 * binding them to the IssueInvoice at that position. Rows that need a choice only call the
 * InvoiceFillinItemClickListener with the invoice and its position, while the text fields and the
 * remark check box write straight back into the bound invoice. The invoice class decides which
 * sections show: class 0 shows the mailing address row, class 2 the special-invoice fields.
 * Binding a recycled form mutes its own listeners so that filling the views does not write back
 * into the invoice.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.myelong.entity.DedicatedInvoiceItem;
import com.velralio.myelong.entity.InvoiceRemark;
import com.velralio.myelong.entity.InvoiceType;
import com.velralio.myelong.entity.IssueInvoice;
import com.velralio.myelong.entity.request.DoReissueInvoicesReq;

import java.math.BigDecimal;
import java.util.List;

/**
 * One form per invoice of a reissue request: kind (mold), title, content, the hotel remark to
 * print, contact phone, mailing address (paper invoices) and the special-invoice details. The
 * pickers belong to the activity: a tap on a choice row calls the InvoiceFillinItemClickListener
 * with the invoice and its position. Typed text is written straight into the IssueInvoice.
 */
public class MyElongInvoiceFillinAdapter extends BaseAdapter {

    /**
     * A class other than these two, such as 1, shows neither the address row nor the
     * special-invoice fields.
     */
    private static final int INVOICE_CLASS_PAPER = 0;
    private static final int INVOICE_CLASS_DEDICATED = 2;
    private static final int COLOR_LABEL = 0xFF333333;
    private static final int COLOR_VALUE = 0xFF888888;
    private static final int COLOR_DIVIDER = 0xFFE5E5E5;

    private Context context;
    /**
     * The invoice list is read from the request on every call rather than kept here, so getCount
     * and getView follow whatever the request's list holds.
     */
    private DoReissueInvoicesReq req;
    private InvoiceFillinItemClickListener listener;

    public MyElongInvoiceFillinAdapter(Context context, DoReissueInvoicesReq req) {
        this.context = context;
        this.req = req;
    }

    public void setInvoiceFillinItemClickListener(InvoiceFillinItemClickListener listener) {
        // Every form reads this field at tap or focus time, so setting it after the forms exist
        // still takes effect.
        this.listener = listener;
    }

    private List<IssueInvoice> invoices() {
        return req == null ? null : req.getInvoiceList();
    }

    @Override
    public int getCount() {
        List<IssueInvoice> list = invoices();
        // No request, or a request with no list, gives no forms.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return invoices().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView item;
        // Each form's root carries its ItemView as its tag, so a recycled root gets its views back
        // without lookups; any other view is replaced by a new form.
        if (convertView != null && convertView.getTag() instanceof ItemView) {
            item = (ItemView) convertView.getTag();
        } else {
            item = new ItemView();
            // A new form's root becomes the row view.
            convertView = item.root;
        }
        // Binding rewrites every view and points the form's listeners at this invoice and
        // position.
        item.bind(invoices().get(position), position);
        return convertView;
    }

    private int dp(float value) {
        // Truncates to whole pixels; for example 10dp at density 1.5 gives 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * The views of one invoice form. Text watchers write into the invoice bound last; while
     * binding, they are muted.
     */
    private class ItemView {
        final LinearLayout root;
        final TextView headerTv;
        final TextView remarkTv;
        final CheckBox remarkCb;
        final TextView moldTv;
        final TextView titleTv;
        final TextView typeTv;
        final EditText phoneEt;
        final View addressRow;
        final TextView addressTv;
        final LinearLayout dedicatedLayout;
        final EditText taxPayerNumEt;
        final EditText registerAddressEt;
        final EditText registerPhoneEt;
        final EditText registerBankEt;
        final EditText registerBankNumEt;
        final View moldRow;

        /**
         * The invoice and position bound last; every click, focus and text listener of the form
         * uses these, not the values that held when the form was created.
         */
        IssueInvoice invoice;
        int position;
        /**
         * True while bind fills the views, so the text and check listeners fired by setText and
         * setChecked do not write the shown values back into the invoice.
         */
        boolean binding;

        ItemView() {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(0xFFFFFFFF);
            root.setPadding(0, 0, 0, dp(10));
            // Lets getView recover this ItemView from a recycled root.
            root.setTag(this);

            headerTv = addText(root, COLOR_LABEL, 15);
            remarkTv = addText(root, COLOR_VALUE, 13);
            remarkCb = new CheckBox(context);
            remarkCb.setText("在发票备注中打印酒店信息");
            remarkCb.setTextColor(COLOR_VALUE);
            root.addView(remarkCb);
            remarkCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ignores changes made by bind, and any made before the first bind.
                    if (!binding && invoice != null) {
                        invoice.setCheckedInvoice(isChecked);
                    }
                }
            });

            moldRow = addChoiceRow("发票类型");
            moldTv = (TextView) moldRow.getTag();
            // The kind, title and content rows only report the tap; the listener picks the value,
            // and it shows once the form is bound again.
            moldRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick_bt_getInvoiceMold(invoice, position);
                    }
                }
            });
            View titleRow = addChoiceRow("发票抬头");
            titleTv = (TextView) titleRow.getTag();
            titleRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick_bt_getInvoiceTitile(invoice, position);
                    }
                }
            });
            View typeRow = addChoiceRow("发票内容");
            typeTv = (TextView) typeRow.getTag();
            typeRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick_bt_getInvoiceType(invoice, position);
                    }
                }
            });

            phoneEt = addInputRow(root, "联系电话", InputType.TYPE_CLASS_PHONE);
            phoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus, not a click, asks the listener for the contact phone; losing
                    // focus does nothing.
                    if (hasFocus && listener != null) {
                        listener.onClick_bt_getInvoiceContactPhone(invoice, position);
                    }
                }
            });
            phoneEt.addTextChangedListener(new Watcher() {
                @Override
                void write(IssueInvoice inv, String text) {
                    inv.setDeliveryPhone(text);
                }
            });

            addressRow = addChoiceRow("邮寄地址");
            addressTv = (TextView) addressRow.getTag();
            addressRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick_bt_getInvoiceMailingAddress(invoice, position);
                    }
                }
            });

            dedicatedLayout = new LinearLayout(context);
            dedicatedLayout.setOrientation(LinearLayout.VERTICAL);
            root.addView(dedicatedLayout);
            taxPayerNumEt = addInputRow(dedicatedLayout, "纳税人识别号", InputType.TYPE_CLASS_TEXT);
            taxPayerNumEt.addTextChangedListener(new Watcher() {
                @Override
                void write(IssueInvoice inv, String text) {
                    dedicated(inv).taxPayerNum = text;
                }
            });
            registerAddressEt = addInputRow(dedicatedLayout, "注册地址", InputType.TYPE_CLASS_TEXT);
            registerAddressEt.addTextChangedListener(new Watcher() {
                @Override
                void write(IssueInvoice inv, String text) {
                    dedicated(inv).sHotelAddress = text;
                }
            });
            registerPhoneEt = addInputRow(dedicatedLayout, "注册电话", InputType.TYPE_CLASS_PHONE);
            registerPhoneEt.addTextChangedListener(new Watcher() {
                @Override
                void write(IssueInvoice inv, String text) {
                    dedicated(inv).registerPhoneNum = text;
                }
            });
            registerBankEt = addInputRow(dedicatedLayout, "开户银行", InputType.TYPE_CLASS_TEXT);
            registerBankEt.addTextChangedListener(new Watcher() {
                @Override
                void write(IssueInvoice inv, String text) {
                    dedicated(inv).taxRegisterBank = text;
                }
            });
            registerBankNumEt = addInputRow(dedicatedLayout, "银行账号", InputType.TYPE_CLASS_NUMBER);
            registerBankNumEt.addTextChangedListener(new Watcher() {
                @Override
                void write(IssueInvoice inv, String text) {
                    dedicated(inv).registerBankNum = text;
                }
            });
        }

        void bind(IssueInvoice inv, int pos) {
            // Must stay true until the last view is filled; clearing it earlier would let the
            // remaining setText calls write into the invoice.
            binding = true;
            invoice = inv;
            position = pos;
            // For position 1 and money 12.345 the header reads 发票2  ¥12.35, the amount rounded
            // half up to two places; a null amount shows only the number.
            BigDecimal money = inv.getInvoiceMoney();
            headerTv.setText("发票" + (pos + 1)
                    + (money == null ? "" : "  ¥" + money.setScale(2, BigDecimal.ROUND_HALF_UP)));
            remarkTv.setText(remarkText(inv.getInvoiceRemark()));
            // The remark and its check box show only when the remarks produced some text; length()
            // is read after setText, so remarks with no names, dates or room counts hide both.
            remarkTv.setVisibility(remarkTv.length() > 0 ? View.VISIBLE : View.GONE);
            remarkCb.setVisibility(remarkTv.getVisibility());
            remarkCb.setChecked(inv.isCheckedInvoice());

            String moldName = moldName(inv);
            // A null name (no class list) hides the kind row; an empty name, given when no entry
            // matches, keeps the row visible with its hint.
            moldRow.setVisibility(moldName == null ? View.GONE : View.VISIBLE);
            moldTv.setText(moldName);
            titleTv.setText(inv.getInvoiceTitle());
            typeTv.setText(inv.getInvoiceType());
            phoneEt.setText(inv.getDeliveryPhone());

            // The address row shows only for class 0, but its text is set for every class.
            addressRow.setVisibility(inv.getInvoiceClass() == INVOICE_CLASS_PAPER ? View.VISIBLE : View.GONE);
            addressTv.setText(addressText(inv));

            if (inv.getInvoiceClass() == INVOICE_CLASS_DEDICATED) {
                dedicatedLayout.setVisibility(View.VISIBLE);
                if (inv.getDedicatedInvoiceInfo() == null) {
                    // A special invoice with no details is filled from
                    // DedicatedInvoiceItem.loadDedicatedInvoiceItem and the result is stored on
                    // the invoice, so later binds reuse that object.
                    inv.setDedicatedInvoiceInfo(DedicatedInvoiceItem.loadDedicatedInvoiceItem(context));
                }
                DedicatedInvoiceItem item = inv.getDedicatedInvoiceInfo();
                taxPayerNumEt.setText(item.taxPayerNum);
                registerAddressEt.setText(item.sHotelAddress);
                registerPhoneEt.setText(item.registerPhoneNum);
                registerBankEt.setText(item.taxRegisterBank);
                registerBankNumEt.setText(item.registerBankNum);
            } else {
                dedicatedLayout.setVisibility(View.GONE);
            }
            binding = false;
        }

        /**
         * Unlike bind, this creates an empty item when the invoice has none, so the text watchers
         * always have an object to write into.
         */
        private DedicatedInvoiceItem dedicated(IssueInvoice inv) {
            if (inv.getDedicatedInvoiceInfo() == null) {
                inv.setDedicatedInvoiceInfo(new DedicatedInvoiceItem());
            }
            return inv.getDedicatedInvoiceInfo();
        }

        /**
         * Writes the typed text into the bound invoice, except while binding.
         */
        private abstract class Watcher implements TextWatcher {
            /**
             * Each field's subclass stores the text into one property of the given invoice.
             */
            abstract void write(IssueInvoice inv, String text);

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!binding && invoice != null) {
                    // Trimmed text is stored, so " 010 " becomes "010" in the invoice while the
                    // field still shows the spaces.
                    write(invoice, s.toString().trim());
                }
            }
        }

        private TextView addText(LinearLayout parent, int color, int sizeSp) {
            TextView tv = new TextView(context);
            tv.setTextColor(color);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            tv.setPadding(dp(15), dp(8), dp(15), 0);
            parent.addView(tv);
            return tv;
        }

        private void addDivider(LinearLayout parent) {
            View line = new View(context);
            line.setBackgroundColor(COLOR_DIVIDER);
            // The divider is 1 pixel high, not 1dp.
            parent.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        /**
         * Each row starts with a divider and a 100dp label; the rest of the width goes to the
         * value view that the caller adds with weight 1.
         */
        private LinearLayout newRow(LinearLayout parent, String label) {
            addDivider(parent);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(dp(48));
            row.setPadding(dp(15), 0, dp(15), 0);
            TextView labelTv = new TextView(context);
            labelTv.setText(label);
            labelTv.setTextColor(COLOR_LABEL);
            labelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.addView(labelTv, new LinearLayout.LayoutParams(dp(100), ViewGroup.LayoutParams.WRAP_CONTENT));
            parent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return row;
        }

        /**
         * A label with the current value and an arrow; the value TextView is the row's tag.
         */
        private View addChoiceRow(String label) {
            // Choice rows always go into root, never into the special-invoice section.
            LinearLayout row = newRow(root, label);
            TextView valueTv = new TextView(context);
            valueTv.setTextColor(COLOR_VALUE);
            valueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            valueTv.setHint("请选择");
            row.addView(valueTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView arrow = new TextView(context);
            arrow.setText(">");
            arrow.setTextColor(COLOR_VALUE);
            row.addView(arrow);
            // Callers read the value view back through this tag instead of through a field.
            row.setTag(valueTv);
            return row;
        }

        private EditText addInputRow(LinearLayout parent, String label, int inputType) {
            LinearLayout row = newRow(parent, label);
            EditText et = new EditText(context);
            et.setBackground(null);
            et.setSingleLine(true);
            et.setInputType(inputType);
            et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            et.setHint("请填写" + label);
            row.addView(et, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return et;
        }
    }

    /**
     * The name of the invoice's kind in its class list, or null when the invoice has no list.
     */
    private static String moldName(IssueInvoice inv) {
        List<InvoiceType> types = inv.getInvoiceClassList();
        if (types == null || types.isEmpty()) {
            return null;
        }
        // Returns the text of the first entry whose code equals the invoice's class, skipping null
        // entries; for class 2, entries for 0 and 2 give entry 2's text, while entries for only 0
        // and 1 give an empty string.
        for (InvoiceType type : types) {
            if (type != null && type.getInvoiceType() == inv.getInvoiceClass()) {
                return type.getTypeContent();
            }
        }
        return "";
    }

    /**
     * Builds one line per non-null remark: the hotel name, then "  in 至 out" if either date is set
     * (a missing date shows as empty), then "  N间" if a room count is given, so two remarks can
     * give "H1  d1 至 d2  1间" and "H2".
     */
    private static String remarkText(List<InvoiceRemark> remarks) {
        StringBuilder sb = new StringBuilder();
        if (remarks != null) {
            for (InvoiceRemark remark : remarks) {
                if (remark == null) {
                    continue;
                }
                // The newline is added only once some text exists, so remarks that produce no text
                // add no blank lines at the start.
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(remark.getHotelName() == null ? "" : remark.getHotelName());
                if (remark.getCheckInDate() != null || remark.getCheckOutDate() != null) {
                    sb.append("  ").append(remark.getCheckInDate() == null ? "" : remark.getCheckInDate())
                            .append(" 至 ").append(remark.getCheckOutDate() == null ? "" : remark.getCheckOutDate());
                }
                if (remark.getRoomNum() != null) {
                    sb.append("  ").append(remark.getRoomNum()).append("间");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Joins the name, a space, then province, city and street with no separators; name A, city B
     * and address C give "A BC", and trim drops the trailing space when only the name is present.
     */
    private static String addressText(IssueInvoice inv) {
        StringBuilder sb = new StringBuilder();
        if (inv.getDeliveryName() != null) {
            sb.append(inv.getDeliveryName()).append(' ');
        }
        if (inv.getDeliveryProvince() != null) {
            sb.append(inv.getDeliveryProvince());
        }
        if (inv.getDeliveryCity() != null) {
            sb.append(inv.getDeliveryCity());
        }
        if (inv.getDeliveryAddr() != null) {
            sb.append(inv.getDeliveryAddr());
        }
        return sb.toString().trim();
    }

    /**
     * Each call passes the form's bound invoice and its position in the request's list.
     */
    public interface InvoiceFillinItemClickListener {
        void onClick_bt_getInvoiceTitile(IssueInvoice issueInvoice, int position);

        void onClick_bt_getInvoiceType(IssueInvoice issueInvoice, int position);

        void onClick_bt_getInvoiceContactPhone(IssueInvoice issueInvoice, int position);

        void onClick_bt_getInvoiceMailingAddress(IssueInvoice issueInvoice, int position);

        void onClick_bt_getInvoiceMold(IssueInvoice issueInvoice, int position);
    }
}
