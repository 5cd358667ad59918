/*
 * Adapter that gives the language list one text row per string, in list order, and shows nothing
 * for an empty list. Each row's view and its TextView lookup are made once per holder and reused;
 * binding only swaps the text.
 */
package com.jalmevan.ram.vanvaas.adventure.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmevan.ram.vanvaas.adventure.R;

import java.util.ArrayList;

/**
 * Shows each language name in a row of the language list.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    private final Context context;
    /**
     * Kept by reference, so count and bind read the caller's list as it is at that moment; it must
     * not be null.
     */
    private final ArrayList<String> languages;

    public LanguageAdapter(Context context, ArrayList<String> languages) {
        this.context = context;
        this.languages = languages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position runs from 0 to size minus 1, as given by getItemCount.
        holder.txt_language.setText(languages.get(position));
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_language;

        ViewHolder(View itemView) {
            super(itemView);
            txt_language = itemView.findViewById(R.id.txt_language);
        }
    }
}
