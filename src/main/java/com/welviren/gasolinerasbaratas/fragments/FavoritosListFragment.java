/*
 * Lists the user's favorite stations for the fuel chosen in preferences, adds each one's current
 * price and distance, and handles taps, deletion and the overflow menu. Each onResume opens the
 * database helper, reads preferences and calls showFavs. showFavs loads favorites from
 * SqlHelperGasolineras, fills each price from GasolinerasData and each distance from the location
 * stored in Main, then builds a fresh FavoritosAdapter with this fragment as its callback. A tap
 * opens MostrarGasolineraActivity for the matching station. A long tap offers a dialog that can
 * delete the favorite and reload the list.
 */
package com.welviren.gasolinerasbaratas.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.welviren.gasolinerasbaratas.R;
import com.welviren.gasolinerasbaratas.app.Main;
import com.welviren.gasolinerasbaratas.app.WelvirenAboutActivity;
import com.welviren.gasolinerasbaratas.app.MostrarGasolineraActivity;
import com.welviren.gasolinerasbaratas.data.Combustible;
import com.welviren.gasolinerasbaratas.data.Favorito;
import com.welviren.gasolinerasbaratas.data.Gasolinera;
import com.welviren.gasolinerasbaratas.data.GasolinerasData;
import com.welviren.gasolinerasbaratas.data.SqlHelperGasolineras;
import com.welviren.gasolinerasbaratas.extras.FavoritosAdapter;
import com.tappx.TAPPXAdBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoritosListFragment extends Fragment implements FavoritosAdapter.Callback {
    SqlHelperGasolineras sql;

    /**
     * Ids stored per dialog row in showQuickActionsDialog, so the tapped index maps to an
     * operation.
     */
    private static final int ACTION_EDIT = 1;
    private static final int ACTION_DELETE = 2;

    /**
     * Maps Integer keys to favorites as returned by getFavoritos. Only the values are listed, so
     * row order follows HashMap iteration order.
     */
    HashMap<Integer, Favorito> favoritos;
    SharedPreferences prefs;
    private List<Favorito> favoritosList;

    private RecyclerView list_fav;
    private FavoritosAdapter adapter;
    TextView txtEmpty;

    /* Controles Layout Publicidad */
    private PublisherAdView adBanner = null;
    private LinearLayout layoutPublicidad;

    public static FavoritosListFragment newInstance() {
        FavoritosListFragment f = new FavoritosListFragment();
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call onOptionsItemSelected would not receive menu taps in this fragment.
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView (LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.favlist_layout, null);
        /**********************************************
         * // REFERENCIA A CONTROLES PRINCIPALES *
         **********************************************/
        list_fav = (RecyclerView) v.findViewById(R.id.favs_list);
        // showFavs shows the empty message exactly when there are no favorites.
        txtEmpty = (TextView) v.findViewById(android.R.id.empty);
        txtEmpty.setVisibility(View.GONE);


        /* PUBLICIDAD */
        layoutPublicidad = (LinearLayout) v.findViewById(R.id.ad_fav_layout);
        if( Main.adsShow ){
            layoutPublicidad.setVisibility(View.VISIBLE);
            adBanner = TAPPXAdBanner.ConfigureAndShowAtBottom(getActivity(), adBanner, "/000000000/AD_UNIT_ID");

        }else{
            layoutPublicidad.setVisibility(View.GONE);
            // Desactivar Ad.
            if (adBanner != null) {
                adBanner.destroy();
            }
        }

        return v;
    }


    @Override
	public void onDestroy() {
        TAPPXAdBanner.Destroy(adBanner);
		super.onDestroy();
	}

    @Override
    public void onResume() {
        TAPPXAdBanner.Resume(adBanner);

        super.onResume();

        GoogleAnalytics ga = GoogleAnalytics.getInstance(getActivity());
        ga.reportActivityStart(getActivity());

        // sql and prefs are created here before showFavs, which needs both. deleteFavorito also
        // relies on sql being set, which holds once the fragment has resumed.
        sql= new SqlHelperGasolineras(getActivity());
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        showFavs();
    }

    @Override
    public void onPause() {
        TAPPXAdBanner.Pause(adBanner);
        super.onPause();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
    }

    private void showFavs() {
        favoritosList = new ArrayList<Favorito>();

        try{
            // The fuel id defaults to 1 when the COMBUSTIBLE preference is missing. Any failure
            // reading the database gives an empty map, so the screen shows its empty state instead
            // of crashing.
            favoritos = sql.getFavoritos(prefs.getInt("COMBUSTIBLE", 1));
        }catch(Exception e){
            favoritos = new HashMap<Integer, Favorito>();
        }
        // Each favorite gets its price and distance before being added. setPrecio reloads the
        // station list for every favorite, so the cost grows with the number of favorites.
        for(Favorito fav: favoritos.values()){
            setPrecio(fav);
            setDistance(fav);
            favoritosList.add(fav);
        }
        // An empty result both flashes a short Snackbar and shows the permanent empty text.
        if(favoritosList.size()==0){
            Snackbar.make(list_fav, "No hay favoritos guardados.", Snackbar.LENGTH_SHORT).show();
            txtEmpty.setVisibility(View.VISIBLE);
        }else{
            txtEmpty.setVisibility(View.GONE);
        }
        // A new adapter is built on every call, so a reload after deletion replaces all rows at
        // once.
        adapter = new FavoritosAdapter(favoritosList, getActivity(), this);
        list_fav.setAdapter(adapter);
        list_fav.setLayoutManager(new LinearLayoutManager(getActivity()));

        registerForContextMenu(list_fav);
    }

    /**
     * Builds parallel lists in which the index of a title equals the index of its action id, so
     * the dialog's `which` selects the action. An added action must go into both lists at the same
     * position. Today there is a single entry, "Borrar", mapped to ACTION_DELETE.
     */
    public void showQuickActionsDialog(Context context, final Favorito favorito){
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(favorito.getName());

        final List<Integer> actions = new ArrayList<Integer>();
        List<String> titles = new ArrayList<String>();
        actions.add(ACTION_DELETE);
        titles.add("Borrar");
        String[] items = new String[titles.size()];

        int i = 0;
        for (String title: titles) {
            items[i++] = title;
        }

        adb.setItems(items, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                int actionId = actions.get(which);
                switch (actionId) {
                    case ACTION_DELETE:
                        deleteFavorito(favorito);
                    default:
                        break;
                }
            }
        });
        adb.create().show();
    }

    private void deleteFavorito(Favorito favorito) {
        // Deletes by id, then reloads from the database, so the rows and the empty state reflect
        // the removal.
        sql.deleteFavorito(favorito.getId());
        showFavs();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for items handled here. Other items return false so the host activity
        // can handle them.
        boolean menu = false;
        switch (item.getItemId()) {
            // PUNTÚA esta aplicación
            case R.id.rate_app:
                // A market: URI opens the store app. When no app handles it,
                // ActivityNotFoundException triggers the fallback, which opens the same page as a
                // web URL.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=com.welviren.gasolinerasbaratas"));
                    startActivity(i);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.welviren.gasolinerasbaratas")));
                }
                menu = true;
                break;
            // COMPARTIR esta aplicación
            case R.id.share_app:
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.download));
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.welviren.gasolinerasbaratas");
                    // createChooser lets the user pick the sharing app. If nothing can be started,
                    // the empty catch leaves the screen unchanged.
                    startActivity(Intent.createChooser(sharingIntent, getString(R.string.share)));
                } catch (ActivityNotFoundException anfe) {
                }
                menu = true;
                break;
            // MÁS aplicaciones del desarrollador
            case R.id.more_app:
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://search?q=pub:Welviren"));
                    startActivity(i);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/search?q=pub:Welviren")));
                }
                menu = true;
                break;
            // Acerca de la app y el desarrollador
            case R.id.about:
                final Intent i = new Intent(getActivity(), WelvirenAboutActivity.class);
                startActivity(i);
                menu = true;
                break;
        }
        return menu;
    }

    /**
     * Looks up the favorite's price among the stations for the selected fuel, matching on exact
     * coordinates, and the first match wins. If no station matches, the fuel id is below 0, or
     * loading fails, the price is left unchanged; load errors are printed and leave newList empty.
     * fav must have non-null coordinates, or lat.equals throws NullPointerException.
     */
    private void setPrecio(Favorito fav){
        List<Gasolinera> newList = new ArrayList<Gasolinera>();
        int combustible = prefs.getInt("COMBUSTIBLE", 1);
        Double lat = fav.getLat();
        Double lon = fav.getLon();
        if ( combustible > -1) {
            Combustible c = GasolinerasData.getCombustible(combustible);
            try {
                newList = GasolinerasData.getGasolineras(c, false, getActivity());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            for(Gasolinera g: newList){
                Double gLat = g.getLat();
                Double gLon = g.getLon();
                // Double.equals compares exact values, so 40.1 matches only 40.1, never
                // 40.1000001. A null gLat simply gives false.
                if(lat.equals(gLat) && lon.equals(gLon)){
                    fav.setPrecio(g.getPrecio());
                    break;
                }
            }
        }
    }

    /**
     * Computes the straight-line distance in metres from the last known device location, which
     * FavoritosAdapter later divides by 1000. If Main has no location yet, the favorite's distance
     * is left unchanged.
     */
    private void setDistance(Favorito fav){
        Location favLocation = new Location("Fav");
        favLocation.setLatitude(fav.getLat());
        favLocation.setLongitude(fav.getLon());
        // Main receives its location from GooglePlayServicesLocation.onLocationChanged.
        Location myLocation = ((Main)getActivity().getApplication()).getMyLocation();
        if (myLocation != null) fav.setDistancia(favLocation.distanceTo(myLocation));
    }

    @Override
    public void onFavoriteClicked(Favorito fav) {
        if(fav==null){
            Snackbar.make(list_fav, "Esta gasolinera ya no existe.", Snackbar.LENGTH_SHORT).show();
        }else{
            // The station is handed over through the static field GasolinerasData.gasActual, set
            // before the activity starts. The intent carries only the boolean extra "favoritos".
            GasolinerasData.gasActual = GasolinerasData.getGasolinera(fav.getLat(), fav.getLon());
            Intent i = new Intent(getActivity(), MostrarGasolineraActivity.class);
            i.putExtra("favoritos", true);
            startActivity(i);
        }
    }

    @Override
    public void onFavoriteLongClicked(Favorito favorito) {
        // getActivity() supplies the dialog context; the favorite is passed on so a delete acts on
        // the row that was pressed.
        showQuickActionsDialog(getActivity(), favorito);
    }
}
