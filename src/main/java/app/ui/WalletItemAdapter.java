/*
 * Serves four kinds of list from one adapter class, picked once by the constructor's viewType: 0
 * for wallet rows of EthEntry, 1 for token rows of TokenEntry, 2 for transaction-info rows of
 * TransactionInfoEntry, and any other value for transaction rows of TransactionsEntry. The same
 * viewType drives onCreateViewHolder, which inflates the layout and builds the holder, and
 * onBindViewHolder, which casts both the holder and the list element to that kind. So every
 * element of the list must be of the type that viewType expects, or binding throws
 * ClassCastException.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.view.ViewGroup;
import android.preference.PreferenceManager;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import nl.renbezo.ethexplorer.databinding.TransactionItemRowBinding;
import formatting.AmountFormatter;
import nl.renbezo.ethexplorer.databinding.TransactioninfoItemRowBinding;
import nl.renbezo.ethexplorer.R;
import nl.renbezo.ethexplorer.databinding.TokensItemRowBinding;
import androidx.viewbinding.ViewBindings;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class WalletItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed for the adapter's lifetime, so one adapter never mixes row kinds.
     */
    public final int viewType;
    /**
     * Raw list whose elements are cast per viewType when bound; it is replaced in the constructor.
     */
    public ArrayList items = new ArrayList<>();

    /**
     * Every branch keeps a reference to the caller's own list rather than a copy, so later edits
     * to that list show up here once RecyclerView is notified. The branches differ only in the
     * parameter name used in the null-check message.
     */
    public WalletItemAdapter(ArrayList rigsList, int viewType) {
        this.viewType = viewType;
        if (viewType != 1) {
            if (viewType != 2) {
                if (viewType != 3) {
                    Intrinsics.checkNotNullParameter(rigsList, "rigsList");
                    this.items = new ArrayList<>();
                    this.items = rigsList;
                    return;
                }
                Intrinsics.checkNotNullParameter(rigsList, "transActions");
                this.items = new ArrayList<>();
                this.items = rigsList;
                return;
            }
            Intrinsics.checkNotNullParameter(rigsList, "txInfo");
            this.items = new ArrayList<>();
            this.items = rigsList;
            return;
        }
        Intrinsics.checkNotNullParameter(rigsList, "tokens");
        this.items = rigsList;
    }

    @Override
    public final int getItemCount() {
        // All branches return the list size; the count does not depend on viewType.
        int viewTypeAdapter = this.viewType;
        ArrayList items = this.items;
        switch (viewTypeAdapter) {
            case 0:
                return items.size();
            case 1:
                return items.size();
            case 2:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder listViewHolder, int position) {
        int viewTypeAdapter = this.viewType;
        ArrayList items = this.items;
        switch (viewTypeAdapter) {
            case 0:
                RigViewHolder2 walletViewHolder = (RigViewHolder2) listViewHolder;
                Context context = walletViewHolder.currency.getContext();
                // Opens the app's default preferences file by name, the same file
                // PreferenceManager's default preferences use.
                SharedPreferences preferences = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
                Object walletItem = items.get(position);
                Intrinsics.checkNotNullExpressionValue(walletItem, "rigsList[position]");
                EthEntry ethEntry = (EthEntry) walletItem;
                // The number format is chosen from the entry's currency code and used for its
                // rightItem value below.
                NumberFormat format = AmountFormatter.currencyFormat(ethEntry.currency);
                // An empty rig name falls back to the address; a null name is not equal to "" and
                // is passed on as is, which leaves the text empty.
                String rigName = Intrinsics.areEqual(ethEntry.rigName, "") ? ethEntry.ethAddress : ethEntry.rigName;
                walletViewHolder.rigName.setText(rigName);
                // With the layout preference off, which is the default, leftItem is cast to int,
                // so a fractional value such as 12.9 shows as 12 with the token label; with it on,
                // the full value shows with the eth label.
                if (!preferences.getBoolean("key_mainScreen_layout", false)) {
                    walletViewHolder.tokens.setText(String.valueOf((int) ethEntry.leftItem));
                    walletViewHolder.identifier.setText(walletViewHolder.identifier.getContext().getString(R.string.token_amount));
                } else {
                    walletViewHolder.tokens.setText(String.valueOf(ethEntry.leftItem));
                    walletViewHolder.identifier.setText(walletViewHolder.identifier.getContext().getString(R.string.eth_amount));
                }
                String formattedValue = format.format(ethEntry.rightItem);
                walletViewHolder.curValue.setText(formattedValue);
                walletViewHolder.currency.setText(ethEntry.currency);

                ViewClickListener optionsClickListener;
                // Listeners are created on every bind, replacing those left on a recycled holder
                // by its previous item. The options listener is given the holder and the next-page
                // listener the entry.
                optionsClickListener = new ViewClickListener(9, walletViewHolder);

                walletViewHolder.walletOptions.setOnClickListener(optionsClickListener);
                WalletRowLongClickListener walletRowLongClickListener;
                walletRowLongClickListener = new WalletRowLongClickListener();

                // goToNextPage has both a long-click and a click listener, so the two gestures
                // lead to different handlers.
                walletViewHolder.goToNextPage.setOnLongClickListener(walletRowLongClickListener);
                ViewClickListener nextPageClickListener;
                nextPageClickListener = new ViewClickListener(10, ethEntry);

                walletViewHolder.goToNextPage.setOnClickListener(nextPageClickListener);
                return;
            case 1:
                BindingViewHolder tokenViewHolder = (BindingViewHolder) listViewHolder;
                Object tokenItem = items.get(position);
                Intrinsics.checkNotNullExpressionValue(tokenItem, "tokens[position]");
                TokenEntry topTokensEntry = (TokenEntry) tokenItem;
                TokensItemRowBinding tokenRowBinding = tokenViewHolder.binding;
                // A single line with an end ellipsis keeps long token amounts from wrapping the
                // row.
                tokenRowBinding.tvTokenAmount.setEllipsize(TextUtils.TruncateAt.END);
                tokenRowBinding.tvTokenAmount.setSingleLine(true);
                tokenRowBinding.tvTokenAmount.setText(topTokensEntry.TokenAmount);
                String currencyAmount = topTokensEntry.currencyAmount;
                // A null currencyAmount is checked as "" for colouring, but setText below still
                // receives the null, which shows as empty text.
                String amountText = "";
                if (currencyAmount != null) {
                    amountText = currencyAmount;
                }
                // A negative percentage is shown in red, any other percentage in green
                if (StringsKt.contains(amountText, "-", false) & amountText.endsWith("%")) {
                    // For example "-2.5%" contains "-" and ends with "%", so it turns red; "3.1%"
                    // falls to the green branch; "-5" has no "%" and keeps the plain colour. The
                    // "-" may sit anywhere, so "1-2%" is also red.
                    tokenRowBinding.tvCurrencyAmount.setTextColor(Color.RED);
                } else if (amountText.endsWith("%")) {
                    tokenRowBinding.tvCurrencyAmount.setTextColor(Color.parseColor("#00b104"));
                } else {
                    // A recycled row drops an earlier percentage's colour for the plain text one.
                    tokenRowBinding.tvCurrencyAmount.setTextColor(tokenRowBinding.tvTokenAmount.getTextColors());
                }
                tokenRowBinding.tvCurrencyAmount.setText(currencyAmount);
                // The same tokenName is shown as text and then picks the logo below.
                tokenRowBinding.tvTokenIdentifier.setText(topTokensEntry.tokenName);
                String tokenName = topTokensEntry.tokenName;
                ImageView iv = (ImageView) tokenRowBinding.ivTokenLogo;
                // A null name is switched on as "", which matches no case and gets the unknown
                // logo. Matching is exact and case-sensitive: "ADX" finds its logo, "adx" does
                // not.
                switch (tokenName == null ? "" : tokenName) {
                    // Each case returns at once, so setting the logo is the last step of binding a
                    // token row.
                    case "ADX":
                        iv.setImageResource(R.drawable.adx);
                        return;
                    case "AE":
                        iv.setImageResource(R.drawable.ae);
                        return;
                    case "AMB":
                        iv.setImageResource(R.drawable.amb);
                        return;
                    case "ANT":
                        iv.setImageResource(R.drawable.ant);
                        return;
                    case "ARN":
                        iv.setImageResource(R.drawable.arn);
                        return;
                    case "BAT":
                        iv.setImageResource(R.drawable.bat);
                        return;
                    case "BLT":
                        iv.setImageResource(R.drawable.blt);
                        return;
                    case "BNB":
                        iv.setImageResource(R.drawable.bnb);
                        return;
                    case "BNT":
                        iv.setImageResource(R.drawable.bnt);
                        return;
                    case "BQX":
                        iv.setImageResource(R.drawable.bqx);
                        return;
                    case "CAT":
                        iv.setImageResource(R.drawable.cat);
                        return;
                    case "CDT":
                        iv.setImageResource(R.drawable.cdt);
                        return;
                    case "CREDO":
                        iv.setImageResource(R.drawable.credo);
                        return;
                    case "CVC":
                        iv.setImageResource(R.drawable.cvc);
                        return;
                    case "DAY":
                        iv.setImageResource(R.drawable.day);
                        return;
                    case "DGD":
                        iv.setImageResource(R.drawable.dgd);
                        return;
                    case "DRP":
                        iv.setImageResource(R.drawable.drp);
                        return;
                    case "DTA":
                        iv.setImageResource(R.drawable.dta);
                        return;
                    case "EDG":
                        iv.setImageResource(R.drawable.edg);
                        return;
                    case "EDO":
                        iv.setImageResource(R.drawable.edo);
                        return;
                    case "EOS":
                        iv.setImageResource(R.drawable.eos);
                        return;
                    // ETH is matched like any other token name here, with no special treatment.
                    case "ETH":
                        iv.setImageResource(R.drawable.eth);
                        return;
                    case "FUN":
                        iv.setImageResource(R.drawable.fun);
                        return;
                    case "GNO":
                        iv.setImageResource(R.drawable.gno);
                        return;
                    case "GNT":
                        iv.setImageResource(R.drawable.gnt);
                        return;
                    case "GVT":
                        iv.setImageResource(R.drawable.gvt);
                        return;
                    case "HBZ":
                        iv.setImageResource(R.drawable.hbz);
                        return;
                    case "ICN":
                        iv.setImageResource(R.drawable.icn);
                        return;
                    case "ICX":
                        iv.setImageResource(R.drawable.icx);
                        return;
                    case "KNC":
                        iv.setImageResource(R.drawable.knc);
                        return;
                    case "LCT":
                        iv.setImageResource(R.drawable.lct);
                        return;
                    case "LUN":
                        iv.setImageResource(R.drawable.lun);
                        return;
                    case "MCO":
                        iv.setImageResource(R.drawable.mco);
                        return;
                    case "MGO":
                        iv.setImageResource(R.drawable.mgo);
                        return;
                    case "MKR":
                        iv.setImageResource(R.drawable.mkr);
                        return;
                    case "MLN":
                        iv.setImageResource(R.drawable.mln);
                        return;
                    case "MTL":
                        iv.setImageResource(R.drawable.mtl);
                        return;
                    // The only mixed-case key, so only "MyB" exactly gets this logo.
                    case "MyB":
                        iv.setImageResource(R.drawable.myb);
                        return;
                    case "OMG":
                        iv.setImageResource(R.drawable.omg);
                        return;
                    case "PAY":
                        iv.setImageResource(R.drawable.pay);
                        return;
                    case "PLU":
                        iv.setImageResource(R.drawable.plu);
                        return;
                    case "PPT":
                        iv.setImageResource(R.drawable.ppt);
                        return;
                    case "QVT":
                        iv.setImageResource(R.drawable.qvt);
                        return;
                    case "RDN":
                        iv.setImageResource(R.drawable.rdn);
                        return;
                    case "REP":
                        iv.setImageResource(R.drawable.rep);
                        return;
                    case "RLC":
                        iv.setImageResource(R.drawable.rlc);
                        return;
                    case "SNGLS":
                        iv.setImageResource(R.drawable.sngls);
                        return;
                    case "SNM":
                        iv.setImageResource(R.drawable.snm);
                        return;
                    case "SNT":
                        iv.setImageResource(R.drawable.snt);
                        return;
                    case "STX":
                        iv.setImageResource(R.drawable.stx);
                        return;
                    case "TKN":
                        iv.setImageResource(R.drawable.tkn);
                        return;
                    case "TRX":
                        iv.setImageResource(R.drawable.trx);
                        return;
                    case "VEN":
                        iv.setImageResource(R.drawable.ven);
                        return;
                    case "VIU":
                        iv.setImageResource(R.drawable.viu);
                        return;
                    case "VRS":
                        iv.setImageResource(R.drawable.vrs);
                        return;
                    case "WTC":
                        iv.setImageResource(R.drawable.wtc);
                        return;
                    case "XNN":
                        iv.setImageResource(R.drawable.xnn);
                        return;
                    case "XRP":
                        iv.setImageResource(R.drawable.xrp);
                        return;
                    case "ZRX":
                        iv.setImageResource(R.drawable.zrx);
                        return;
                    case "ZTH":
                        iv.setImageResource(R.drawable.zth);
                        return;
                    case "AION":
                        iv.setImageResource(R.drawable.aion);
                        return;
                    case "AMIS":
                        iv.setImageResource(R.drawable.amis);
                        return;
                    case "DATA":
                        iv.setImageResource(R.drawable.data);
                        return;
                    case "DRGN":
                        iv.setImageResource(R.drawable.drgn);
                        return;
                    case "MCAP":
                        iv.setImageResource(R.drawable.mcap);
                        return;
                    case "PLBT":
                        iv.setImageResource(R.drawable.plbt);
                        return;
                    case "PRIX":
                        iv.setImageResource(R.drawable.prix);
                        return;
                    case "QTUM":
                        iv.setImageResource(R.drawable.qtum);
                        return;
                    case "SJCX":
                        iv.setImageResource(R.drawable.sjcx);
                        return;
                    case "TAAS":
                        iv.setImageResource(R.drawable.taas);
                        return;
                    case "TRST":
                        iv.setImageResource(R.drawable.trst);
                        return;
                    case "VERI":
                        iv.setImageResource(R.drawable.veri);
                        return;
                    case "WINGS":
                        // The drawable name differs from the key here; the key "WINGS" maps to the
                        // tmwings drawable.
                        iv.setImageResource(R.drawable.tmwings);
                        return;
                    case "ETHMNY":
                        iv.setImageResource(R.drawable.ethmny);
                        return;
                    case "\u0668":
                        iv.setImageResource(R.drawable.dentacoin);
                        return;
                    default:
                        // Any name outside the cases, including one with different case or
                        // spacing, gets the unknown logo, so a recycled row never keeps the
                        // previous token's image.
                        iv.setImageResource(R.drawable.unknown);
                        return;
                }
            case 2:
                RigViewHolder transactionInfoViewHolder = (RigViewHolder) listViewHolder;
                Object txInfoItem = items.get(position);
                Intrinsics.checkNotNullExpressionValue(txInfoItem, "txInfo[position]");
                // Header and info text are copied into the row unchanged.
                TransactionInfoEntry transactionInfoEntry = (TransactionInfoEntry) txInfoItem;
                TransactioninfoItemRowBinding binding = transactionInfoViewHolder.binding;
                binding.header.setText(transactionInfoEntry.header);
                binding.info.setText(transactionInfoEntry.info);
                return;
            default:
                RigViewHolderBase transactionViewHolder = (RigViewHolderBase) listViewHolder;
                Object transactionItem = items.get(position);
                Intrinsics.checkNotNullExpressionValue(transactionItem, "transActions[position]");
                TransactionsEntry transactionsEntry = (TransactionsEntry) transactionItem;
                // The timestamp field is parsed as a decimal long and formatted as milliseconds
                // since the epoch in the device's zone and locale. For example, "0" shows the start
                // of the epoch, and any non-numeric text throws NumberFormatException.
                Long timestampMillis = transactionsEntry.timestamp != null ? Long.valueOf(Long.parseLong(transactionsEntry.timestamp)) : null;
                // A null timestamp passes null to setText, which clears the view, so a recycled
                // row shows no stale date.
                transactionViewHolder.data.timestampView.setText(timestampMillis != null ? DateFormat.getDateTimeInstance().format(timestampMillis) : null);
                // The entry's value field fills the view bound from tvTxHashInfo.
                transactionViewHolder.data.hashView.setText(String.valueOf(transactionsEntry.value));
                // Only the exact string "out" gets the outgoing icon; "OUT", null or any other
                // text gets the incoming one.
                if (Intrinsics.areEqual(transactionsEntry.inOrOut, "out")) {
                    transactionViewHolder.data.directionIcon.setImageResource(R.drawable.out);
                    return;
                } else {
                    transactionViewHolder.data.directionIcon.setImageResource(R.drawable.in);
                    return;
                }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int itemViewType) {
        // The layout comes from the adapter's viewType, not from itemViewType, so every holder an
        // adapter creates is of one kind.
        int viewTypeAdapter = this.viewType;
        if (viewTypeAdapter == 0) {
            Intrinsics.checkNotNullParameter(recyclerView, "parent");
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params while leaving attachment to RecyclerView.
            View itemView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.walletrecycler_item_row, recyclerView, false);
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            return new RigViewHolder2(itemView);
        } else if (viewTypeAdapter == 1) {
            Intrinsics.checkNotNullParameter(recyclerView, "parent");
            View itemView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.tokens_item_row, recyclerView, false);
            // missingId moves forward before each lookup, so the exception names exactly the view that
            // was missing.
            int missingId = R.id.ivPijl;
            // Required views are looked up in a fixed order, and the first one missing stops the
            // chain. For example, if ivTokenLogo is absent, the two earlier lookups succeed,
            // missingId is left at ivTokenLogo, and the exception names its full resource name.
            ImageView pijl = (ImageView) ViewBindings.findChildViewById(itemView, R.id.ivPijl);
            if (pijl != null) {
                missingId = R.id.ivTokenBorder;
                ImageView border = (ImageView) ViewBindings.findChildViewById(itemView, R.id.ivTokenBorder);
                if (border != null) {
                    missingId = R.id.ivTokenLogo;
                    ImageView logo = (ImageView) ViewBindings.findChildViewById(itemView, R.id.ivTokenLogo);
                    if (logo != null) {
                        missingId = R.id.tokensBalk;
                        ImageView balk = (ImageView) ViewBindings.findChildViewById(itemView, R.id.tokensBalk);
                        if (balk != null) {
                            missingId = R.id.tvCurrencyAmount;
                            TextView currencyAmount = (TextView) ViewBindings.findChildViewById(itemView, R.id.tvCurrencyAmount);
                            if (currencyAmount != null) {
                                missingId = R.id.tvTokenAmount;
                                TextView tokenAmount = (TextView) ViewBindings.findChildViewById(itemView, R.id.tvTokenAmount);
                                if (tokenAmount != null) {
                                    missingId = R.id.tvTokenIdentifier;
                                    TextView identifier = (TextView) ViewBindings.findChildViewById(itemView, R.id.tvTokenIdentifier);
                                    if (identifier != null) {
                                        // The root is cast to RelativeLayout, so a layout with a
                                        // different root type throws ClassCastException here.
                                        RelativeLayout root = (RelativeLayout) itemView;
                                        // The views are passed in TokensItemRowBinding's parameter
                                        // order, which the binding relies on.
                                        return new BindingViewHolder(new TokensItemRowBinding(root, pijl, border, logo, balk, currencyAmount, tokenAmount, identifier));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when some lookup returned null; getResourceName gives the
            // "package:id/name" form of that id.
            throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(missingId)));
        } else if (viewTypeAdapter == 2) {
            Intrinsics.checkNotNullParameter(recyclerView, "parent");
            View itemView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.transactioninfo_item_row, recyclerView, false);
            // missingId tracks the id being looked up, so the thrown message names the missing view.
            int missingId = R.id.tvHeader;
            // A transaction-info row needs a header view and an info view, looked up in that
            // order.
            TextView header = (TextView) ViewBindings.findChildViewById(itemView, R.id.tvHeader);
            if (header != null) {
                missingId = R.id.tvTxInfo;
                TextView info = (TextView) ViewBindings.findChildViewById(itemView, R.id.tvTxInfo);
                if (info != null) {
                    // This layout's root must be a LinearLayout, unlike the other two bound
                    // layouts.
                    LinearLayout root = (LinearLayout) itemView;
                    return new RigViewHolder(new TransactioninfoItemRowBinding(root, header, info));
                }
            }
            // Names tvHeader or tvTxInfo, whichever lookup failed first.
            throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(missingId)));
        } else {
            Intrinsics.checkNotNullParameter(recyclerView, "parent");
            View itemView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.transaction_item_row, recyclerView, false);
            // missingId tracks the id being looked up, so the thrown message names the missing view.
            int missingId = R.id.ivINorOUT;
            // A transaction row needs four views, checked in the order direction icon, arrow,
            // timestamp, value.
            ImageView directionIcon = (ImageView) ViewBindings.findChildViewById(itemView, R.id.ivINorOUT);
            if (directionIcon != null) {
                missingId = R.id.ivPijl;
                ImageView pijl = (ImageView) ViewBindings.findChildViewById(itemView, R.id.ivPijl);
                if (pijl != null) {
                    missingId = R.id.tvTransactionTimestamp;
                    TextView timestampView = (TextView) ViewBindings.findChildViewById(itemView, R.id.tvTransactionTimestamp);
                    if (timestampView != null) {
                        missingId = R.id.tvTxHashInfo;
                        TextView hashView = (TextView) ViewBindings.findChildViewById(itemView, R.id.tvTxHashInfo);
                        if (hashView != null) {
                            RelativeLayout root = (RelativeLayout) itemView;
                            // The four views go to TransactionItemRowBinding, which
                            // onBindViewHolder reaches through the holder's data field.
                            return new RigViewHolderBase(new TransactionItemRowBinding(root, directionIcon, pijl, timestampView, hashView));
                        }
                    }
                }
            }
            // Thrown instead of returning a holder, so a layout missing any of the four views
            // fails when the first row is created.
            throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(missingId)));
        }
    }
}
