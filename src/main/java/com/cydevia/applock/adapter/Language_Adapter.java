/*
 * Lists languages with a flag, a name and a radio button, and keeps at most one language selected.
 * A tap on a row clears every language's flag, marks the tapped one, and rebinds all rows, which
 * sets each radio button from its flag. getSelectedItem returns the first flagged language, or
 * null.
 */
package com.cydevia.applock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevia.applock.R;
import com.cydevia.applock.model.Language;

import java.util.List;

public class Language_Adapter extends RecyclerView.Adapter<Language_Adapter.ImageViewHolder> {
    Context context;
    List<Language> languageList;

    public Language_Adapter(Context context, List<Language> languageList) {
        this.context = context;
        this.languageList = languageList;
    }

    @NonNull
    @Override
    public Language_Adapter.ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_layout, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Language_Adapter.ImageViewHolder holder, int position) {
        Language language = languageList.get(position);
        holder.txtLanguageName.setText(language.getLanguageName());
        holder.imgLanguageImage.setImageResource(language.getFlagImage());
        holder.radioSelected.setChecked(language.isSelected());

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (languageList != null) ? languageList.size() : 0;
    }

    /**
     * This is an inner class, not a static one, so its click handler can reach languageList and
     * notifyDataSetChanged.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView txtLanguageName;
        private final RadioButton radioSelected;
        private final ImageView imgLanguageImage;

        public ImageViewHolder(View view) {
            super(view);
            // Define click listener for the ViewHolder's View
            txtLanguageName = view.findViewById(R.id.tv_langName);
            radioSelected = view.findViewById(R.id.rb_selectLanguage);
            imgLanguageImage = view.findViewById(R.id.imgLanguageImage);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Every flag is cleared first, so the list never ends with two languages selected.
            for (Language language : languageList) {
                language.setSelected(false);
            }
            try {
                // When the holder has no adapter position the index is -1 and get throws. The
                // exception is caught, and every language stays unselected.
                languageList.get(getBindingAdapterPosition()).setSelected(true);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first selected language in list order, or null when the list is null, empty or
     * has nothing selected.
     */
    public Language getSelectedItem() {
        if (languageList != null && languageList.size() > 0) {
            for (Language language : languageList) {
                if (language.isSelected()) {
                    return language;
                }
            }
        }
        return null;
    }

}
