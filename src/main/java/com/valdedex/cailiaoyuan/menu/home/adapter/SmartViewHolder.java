/*
 * A RecyclerView holder that turns a tap on the whole row into an AdapterView.OnItemClickListener
 * call. Its chainable setters find a child by id and set that child's text, color, image or
 * visibility. A row with no background gets the theme's selectableItemBackground for touch
 * feedback. The click position comes from the adapter, or from setPosition when the adapter
 * reports none.
 */
package com.valdedex.cailiaoyuan.menu.home.adapter;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final AdapterView.OnItemClickListener mListener;
    /**
     * -1 means no fallback position has been set.
     */
    private int                       mPosition = -1;

    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener listener) {
        super(itemView);

        mListener = listener;
        itemView.setOnClickListener(this);

        //set background resource (target at itemview) for ripple effect
        if (itemView.getBackground() == null) {
            TypedValue     typedValue   = new TypedValue();
            Resources.Theme theme        = itemView.getContext().getTheme();
            int            itemViewPadT = itemView.getPaddingTop();
            int            itemViewPadB = itemView.getPaddingBottom();
            int            itemViewPadL = itemView.getPaddingLeft();
            int            itemViewPadR = itemView.getPaddingRight();

            if (theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)) {
                itemView.setBackgroundResource(typedValue.resourceId);
            }

            // Setting a background drawable can replace the view's padding with the drawable's
            // own, so the four values read beforehand are put back.
            itemView.setPadding(itemViewPadL, itemViewPadT, itemViewPadR, itemViewPadB);
        }
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * getAdapterPosition returns -1 while no adapter position is available; the value from
     * setPosition is used then. If that is also -1, the tap is dropped. The parent argument passed
     * on is always null.
     */
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            int pos = getAdapterPosition();
            if (pos >= 0) {
                mListener.onItemClick(null, v, pos, getItemId());
            } else if (mPosition > -1) {
                mListener.onItemClick(null, v, mPosition, getItemId());
            }
        }
    }

    //findViewById
    private View findViewById(@IdRes int id) {
        // Id 0 selects the row view itself, so every setter can also target itemView.
        return id == 0 ? itemView : itemView.findViewById(id);
    }

    //Set TextView
    public SmartViewHolder text(@IdRes int id, CharSequence txt) {
        // Skips silently when no view has the id or the view is not a TextView, and returns this
        // so calls can be chained.
        View iv = findViewById(id);
        if (iv instanceof TextView) {
            ((TextView) iv).setText(txt);
        }
        return this;
    }

    //Set TextView
    public SmartViewHolder text(@IdRes int id, @StringRes int strId) {
        View iv = findViewById(id);
        if (iv instanceof TextView) {
            ((TextView) iv).setText(strId);
        }
        return this;
    }

    //Set TextView textColor Id
    public SmartViewHolder textColorId(@IdRes int id, @ColorRes int colorId) {
        View iv = findViewById(id);
        if (iv instanceof TextView) {
            // The color resource is resolved with the view's own context, so a color that depends
            // on the theme follows that context.
            int color = ContextCompat.getColor(iv.getContext(), colorId);
            ((TextView) iv).setTextColor(color);
        }
        return this;
    }

    //Set ImageView
    public SmartViewHolder image(@IdRes int id, @DrawableRes int drawableId) {
        View iv = findViewById(id);
        if (iv instanceof ImageView) {
            ((ImageView) iv).setImageResource(drawableId);
        }
        return this;
    }

    /**
     * A missing id is ignored; GONE also frees the view's space in the layout.
     */
    public SmartViewHolder gone(@IdRes int id) {
        View v = findViewById(id);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
        return this;
    }

    public SmartViewHolder visible(@IdRes int id) {
        View v = findViewById(id);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
        return this;
    }

}
