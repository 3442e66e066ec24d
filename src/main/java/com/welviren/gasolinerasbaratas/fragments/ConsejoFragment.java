/*
 * Displays tips parsed from the raw XML resource xmlconsejos in a vertical RecyclerView, with a
 * TAPPX banner shown only when Main.adsShow is set. onCreateView inflates the layout and
 * configures or hides the banner. onViewCreated then parses the XML and attaches a ConsejosAdapter
 * to the list found earlier. The banner and Google Analytics reporting follow the fragment
 * lifecycle through onResume, onPause and onDestroy.
 */
package com.welviren.gasolinerasbaratas.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.welviren.gasolinerasbaratas.R;
import com.welviren.gasolinerasbaratas.app.Main;
import com.welviren.gasolinerasbaratas.extras.ConsejosAdapter;
import com.welviren.gasolinerasbaratas.parser.ConsejosParser;
import com.tappx.TAPPXAdBanner;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ConsejoFragment extends Fragment{
    /*******************************************
     * // CONTROLES Y VARIABLES DE LA ACTIVITY*
     *******************************************/
    private RecyclerView lista;
    private ConsejosAdapter adapter;

    /* Controles Layout Publicidad */
    private PublisherAdView adBanner = null;
    private LinearLayout layoutPublicidad;


    public static ConsejoFragment newInstance() {
        ConsejoFragment f = new ConsejoFragment();
        return f;
    }


    @Override
    public View onCreateView (LayoutInflater inflater,
             ViewGroup container,
             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.consejos, null);
        /**********************************************
         * // REFERENCIA A CONTROLES PRINCIPALES *
         **********************************************/
        lista = (RecyclerView) v.findViewById(R.id.consejos_list);

        /* PUBLICIDAD */
        layoutPublicidad = (LinearLayout) v.findViewById(R.id.ad_consejos_layout);
        if( Main.adsShow ){
            layoutPublicidad.setVisibility(View.VISIBLE);
            // The current adBanner, null on first creation, is passed in. The returned banner is
            // kept for the later Pause, Resume and Destroy calls.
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
    public void onViewCreated (View view, Bundle savedInstanceState) {
        // Parsing runs on the main thread each time the view is created. A failed parse yields an
        // empty list, which shows no rows.
        ArrayList<String> consejos = cargarConsejos();

        adapter = new ConsejosAdapter(consejos, getActivity());
        lista.setAdapter(adapter);
        // A LinearLayoutManager gives a vertical scrolling list; the RecyclerView needs a layout
        // manager before it can lay out rows.
        lista.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    @Override
	public void onDestroy() {
        // adBanner is still null here when ads are disabled.
        TAPPXAdBanner.Destroy(adBanner);
		super.onDestroy();
	}

    @Override
    public void onPause() {
        TAPPXAdBanner.Pause(adBanner);
        super.onPause();
        // Analytics stop is paired with the start reported in onResume, both tied to the host
        // activity.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
    }

    @Override
    public void onResume() {
        TAPPXAdBanner.Resume(adBanner);
        super.onResume();

        // TRACKER
        GoogleAnalytics ga = GoogleAnalytics.getInstance(getActivity());
        ga.reportActivityStart(getActivity());

        cargarConsejos();

    }

	/**
	 * Parses the XML with SAX. ConsejosParser receives the element events and accumulates the
	 * tips, which getConsejos returns after the parse. The inner finally closes the stream even
	 * when parsing throws. The outer finally returns lConsejos in every case, so callers never see
	 * an exception. They get either the full list or, on any failure, the empty list created
	 * first, because the assignment happens only after parse completes.
	 */
	private ArrayList<String> cargarConsejos() {
		ArrayList<String> lConsejos = new ArrayList<String>();
		try {
			InputStream xmlInputStream = getResources().openRawResource(R.raw.xmlconsejos);
			try {
				SAXParserFactory fabrica = SAXParserFactory.newInstance();
				// Namespace awareness makes the reader fill the localName argument that the
				// handler's element callbacks receive.
				fabrica.setNamespaceAware(true);
				SAXParser parser = fabrica.newSAXParser();
				XMLReader lector = parser.getXMLReader();
				ConsejosParser manejador = new ConsejosParser();
				lector.setContentHandler(manejador);
				InputSource is = new InputSource(xmlInputStream);
				lector.parse(is);
				lConsejos = manejador.getConsejos();
			} finally {
				xmlInputStream.close();
			}
            return lConsejos;
        } catch(Exception e){
            return lConsejos;
		}finally{
            return lConsejos;
        }
	}
}
