/*
 * Shows saved favorite stations as rows with name, price per litre, distance in kilometres and a
 * static map thumbnail loaded with Glide. Clicks and long clicks are forwarded, with the Favorito
 * bound to that row, to a Callback supplied by the owner, which decides what happens; with a null
 * callback, taps do nothing. The distance text is hidden when the "myLocation" shared preference
 * is false or missing. GooglePlayServicesLocation writes that flag from its location-settings
 * check.
 */
package com.welviren.gasolinerasbaratas.extras;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welviren.gasolinerasbaratas.R;
import com.welviren.gasolinerasbaratas.data.Favorito;

import java.util.List;

public class FavoritosAdapter extends RecyclerView.Adapter {
    private List<Favorito> favoritos;
    private Context context;
    /**
     * Default preferences, read on every bind so the current value of the "myLocation" flag
     * decides whether the distance is shown.
     */
    private SharedPreferences prefs;
    private FavoritosAdapter.Callback callback;
    /**
     * Implemented by the screen that hosts the list, for example FavoritosListFragment. It
     * receives the Favorito of the tapped row.
     */
    public interface Callback {
        void onFavoriteClicked(Favorito fav);
        void onFavoriteLongClicked(Favorito fav);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titulo;
        TextView precio;
        TextView distancia;
        ImageView img;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.titulo = (TextView) itemView.findViewById(R.id.item_title);
            this.precio = (TextView) itemView.findViewById(R.id.item_precio);
            this.distancia = (TextView) itemView.findViewById(R.id.item_distancia);
            this.img = (ImageView) itemView.findViewById(R.id.item_image);
        }
    }

    public FavoritosAdapter(List<Favorito> data, Context context, Callback callback){
        this.favoritos = data;
        this.context = context;
        this.callback = callback;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fav_item, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int listPosition) {

        MyViewHolder holder = (MyViewHolder) h;
        // fav is final so the click listeners created below capture this position's item.
        // Listeners are replaced on every bind, so a recycled row never reports the item it showed
        // before.
        final Favorito fav = favoritos.get(listPosition);

        TextView titulo = holder.titulo;
        TextView precio = holder.precio;
        TextView distancia = holder.distancia;
        ImageView img = holder.img;

        titulo.setText(fav.getName());
        precio.setText(fav.getPrecio()+" €/L");
        // The distance is stored in metres and divided by 1000 with two decimals, so 1534 m
        // becomes "1.53 KM". String.format uses the default locale, so the separator may be a
        // comma, as in "1,53 KM".
        distancia.setText(String.format("%.2f", fav.getDistancia().floatValue()/1000.0F)+" KM");

        //PREFS
        boolean locationEnabled = prefs.getBoolean("myLocation", false);
        // Only the hidden case is handled here. A missing preference counts as false.
        if(!locationEnabled){ // si no esta activado ocultar
            distancia.setVisibility(View.GONE);
        }

        String img_url = getMapImage(fav.getLat(), fav.getLon());
        // The noimage drawable is shown while the map thumbnail loads. fitCenter scales the
        // 200x200 map to fit the view.
        Glide.with(context)
                .load(img_url)
                .placeholder(R.drawable.noimage)
                .fitCenter()
                .into(img);

        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null ) {
                    callback.onFavoriteClicked(fav);
                }
            }
        });
        h.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (callback != null ) {
                    callback.onFavoriteLongClicked(fav);
                }
                // Returning true consumes the long press, so the plain click listener does not
                // also fire for the same touch.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return favoritos.size();
    }


    /**
     * Builds a Static Maps request for a 200x200 JPEG road map with a red marker at the
     * coordinates; Double.toString gives text such as "40.4168,-3.7038" for the marker. Both lat
     * and lon must be non-null, or toString throws NullPointerException.
     */
    private String getMapImage(Double lat, Double lon){
        final String size = "200x200";
        final String format = "jpg";
        final String maptype = "roadmap";
        final String color = "red";
        String url = "https://maps.googleapis.com/maps/api/staticmap?size="+size+"&format="+format+"&maptype="+maptype+"&markers=color:"+color+"|"+lat.toString()+","+lon.toString()+"&key=YOUR_API_KEY";
        return url;
    }

}
