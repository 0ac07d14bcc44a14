/*
 * Shows each font path from FontCatalog.fontPaths as a sample of "Abc" drawn in that font, and
 * reports the tapped font's path to the listener. Unlike the other adapters, a tap does not rebind
 * rows. Instead onClick repaints the previously selected TextView white and the tapped one in the
 * accent color, using selectedText, which bindFont sets for the row at selectedPosition. The
 * position and the path both travel in the row's tags.
 */
package com.Evtezo.SquarePhotoMirror.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.SquarePhotoMirror.R;

import java.util.ArrayList;

import app.listener.FilterSelectListener;
import app.mirror.FontCatalog;

public class FontListAdapter extends RecyclerView.Adapter {

    private int selectedPosition = 0;
    private Context context;
    private TextView selectedText;
    private ArrayList fonts;
    private FilterSelectListener listener;

    public FontListAdapter(Context context, FilterSelectListener listener) {
        this.context = context;
        // The catalog list itself is referenced, not copied, so getItemCount follows its current
        // size.
        this.fonts = FontCatalog.fontPaths;
        this.listener = listener;

    }

    public void bindFont(ViewHolder holder, int position) {

        ((String)fonts.get(position)).substring(((String)fonts.get(position)).lastIndexOf("/")+1, ((String)fonts.get(position)).lastIndexOf("."));
        holder.txt.setText("Abc");

        // The typeface is loaded from the app's assets on every bind, using the path as given.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), (String)fonts.get(position));
        holder.txt.setTypeface(typeface);
        // Remembering the bound TextView of the selected row lets onClick un-highlight it without
        // a rebind.
        if (selectedPosition==position){
            holder.txt.setTextColor(ContextCompat.getColor(context,R.color.colorAccent));
            selectedText = holder.txt;
        }else{
            holder.txt.setTextColor(ContextCompat.getColor(context,R.color.white));
        }
        // The plain tag holds the font path; the position goes under a separate key.
        holder.cont.setTag(fonts.get(position));
        // setTag with a key accepts only application resource ids, so a string resource id serves
        // as the key here.
        holder.cont.setTag(R.string.action_settings, position);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_text, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFont((ViewHolder) holder, position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt)
        TextView txt;

        @BindView(R.id.cont)
        View cont;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.cont)
        protected void onClick(View view) {
            // The listener is told first, and it receives the font path from the plain tag.
            listener.onItemSelected(view.getTag());
            // selectedText stays null until a selected row has been bound, hence the check.
            if (selectedText!=null) selectedText.setTextColor(ContextCompat.getColor(context,R.color.white));
            // Unboxes the position that bindFont stored under the resource-id key.
            selectedPosition = (int)view.getTag(R.string.action_settings);
            txt.setTextColor(ContextCompat.getColor(context,R.color.colorAccent));
            // The tapped row becomes the one repainted white on the next tap.
            selectedText = txt;
        }

    }
}
