/*
 * Binds a list of tip strings into RecyclerView rows, one row per string, in list order. Each row
 * shows a numbered heading, the tip text and an optional picture. The picture is looked up by name
 * among the drawable resources when the row is bound, and a row with no matching drawable hides
 * its image view.
 */
package com.welviren.gasolinerasbaratas.extras;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welviren.gasolinerasbaratas.R;

import java.util.List;

public class ConsejosAdapter extends RecyclerView.Adapter {
    private List<String> consejos;
    private Context context;
    /**
     * Holds the three child views of a consejo_item row, so binding does not search the layout
     * again each time the row is reused.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titulo;
        TextView texto;
        ImageView img;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.titulo = (TextView) itemView.findViewById(R.id.item_title);
            this.texto = (TextView) itemView.findViewById(R.id.item_text);
            this.img = (ImageView) itemView.findViewById(R.id.item_image);
        }
    }

    public ConsejosAdapter(List<String> data, Context context){
        this.consejos = data;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.consejo_item, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int listPosition) {

        MyViewHolder holder = (MyViewHolder) h;

        TextView titulo = holder.titulo;
        TextView texto = holder.texto;
        ImageView img = holder.img;

        // Numbering is 1-based. Position 0 is shown as "Consejo 1" and looks up the drawable named
        // "consejo_1".
        int ncons = listPosition+1;
        titulo.setText("Consejo "+ncons);
        texto.setText(consejos.get(listPosition));
        String ruta = "consejo_"+String.valueOf(ncons);
        // getIdentifier returns 0 when no drawable has that name, so the else branch collapses the
        // image. Both branches set visibility because a recycled holder keeps whatever state its
        // previous row left behind.
        int imgid = context.getResources().getIdentifier(ruta, "drawable",
                context.getPackageName());
        if(imgid > 0){
            img.setImageResource(imgid);
            img.setVisibility(View.VISIBLE);
        }else{
            img.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return consejos.size();
    }
}
