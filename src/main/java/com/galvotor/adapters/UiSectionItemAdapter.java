/*
 * A RecyclerView adapter that reads its items from a UiSection. It shows each item's title and its
 * rows joined with newlines, and hides any text view left empty.
 */
package com.galvotor.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.dbext.models.ui_sections.UiSectionItem;

/**
 * The items of a section (none while it is null): each its title and its text rows.
 */
public class UiSectionItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null, in which case the list is empty.
     */
    private UiSection mSection;

    public UiSectionItemAdapter(UiSection section) {
        mSection = section;
    }

    /**
     * Does not notify the adapter, so the caller must call a notify method for the list to redraw.
     */
    public void setSection(UiSection section) {
        mSection = section;
    }

    /**
     * Needs a non-null section; RecyclerView only asks for positions below getItemCount, which is
     * 0 while the section is null.
     */
    public UiSectionItem getItem(int position) {
        return mSection.getItem(position);
    }

    @Override
    public int getItemCount() {
        return mSection == null ? 0 : mSection.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_section_item, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to build
        // one.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UiSectionItem item = getItem(position);
        setText((TextView) holder.itemView.findViewById(R.id.ui_section_item_title), item.getTitle());
        setText((TextView) holder.itemView.findViewById(R.id.ui_section_item_text), TextUtils.join("\n", item.getRows()));
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        // A null or empty text hides the view, so an item without rows shows only its title.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
