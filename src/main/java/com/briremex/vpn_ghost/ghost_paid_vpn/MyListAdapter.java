/*
 * Feeds a country list view: the supplied countries are placed behind one empty placeholder entry,
 * and each row is inflated from a custom layout, then filled with a name and flag chosen by the
 * row's position in a fixed table. getView looks the row's views up into shared fields, and
 * getCountry writes through those fields. getCountry must therefore run after getView has set them
 * for the same row.
 */
package com.briremex.vpn_ghost.ghost_paid_vpn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import unified.vpn.sdk.Country;

import java.util.ArrayList;
import java.util.List;

public class MyListAdapter extends BaseAdapter implements ListAdapter {
    private Context context;
    /**
     * Shared by all rows: getView points these at the row being built, and getCountry writes
     * through them.
     */
    TextView txtName;
    TextView txtCode;
    private ArrayList<String> listName = new ArrayList<>();
    /**
     * Entries backing the rows; index 0 is always the placeholder added in the constructor.
     */
    List<Country> listCode= new ArrayList<>();

    ImageView logo;
    ImageView imgLive;

    public MyListAdapter(List<Country> countries, Context context) {
        this.context = context;
        // The list is rebuilt here, so its size is one more than the number of countries; three
        // countries give a count of 4, with rows 0 to 3.
        listCode = new ArrayList<>();
        listCode.add(new Country(""));
        listCode.addAll(countries);
    }

    @Override
    public int getCount() {
        return listCode.size();
    }

    @Override
    public Object getItem(int position) {
        return listCode.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every child view is looked up again and rewritten
        // for the new position.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.cstm_list_countries, null);
        }
        txtName = convertView.findViewById(R.id.txtCountry);
        txtCode = convertView.findViewById(R.id.countryCode);

        Country country = this.listCode.get(position);

        logo = convertView.findViewById(R.id.logoIcon);
        imgLive = convertView.findViewById(R.id.imgLive);

        country.getCountry();
        // The name and flag come from the row position, not from the Country object, so row 2
        // shows Norway whatever country sits at index 2.
        txtName.setText(getCountry(String.valueOf(position)));
        // The live marker is shown on every row, including the placeholder.
        imgLive.setVisibility(View.VISIBLE);

        return convertView;
    }


    /**
     * Uses the same table as MainActivity.getCountry, and "0" also clears the code text. Codes
     * other than "0" leave txtCode untouched. Positions outside 0 to 27 return an empty name and
     * leave the recycled row's flag as it was.
     */
    public String getCountry(String cCode){
        String countryName = "";
        if(cCode.equals("0")){
            txtCode.setText("");
            logo.setImageResource(R.drawable.flag);
            countryName = "Select Country";
        }else if(cCode.equals("1")){
            logo.setImageResource(R.drawable.germany);
            countryName ="Germany";
        }else if(cCode.equals("2")){
            logo.setImageResource(R.drawable.norway);
            countryName ="Norway";
        }else if(cCode.equals("3")){
            logo.setImageResource(R.drawable.hong_kong);
            countryName ="Hong Kong";
        }else if(cCode.equals("4")){
            logo.setImageResource(R.drawable.russia);
            countryName ="Russia";
        }else if(cCode.equals("5")){
            logo.setImageResource(R.drawable.japan);
            countryName ="Japan";
        }else if(cCode.equals("6")){
            logo.setImageResource(R.drawable.denmark);
            countryName ="Denmark";
        }else if(cCode.equals("7")){
            logo.setImageResource(R.drawable.france);
            countryName ="France";
        }else if(cCode.equals("8")){
            logo.setImageResource(R.drawable.ukraine);
            countryName ="Ukraine";
        }else if(cCode.equals("9")){
            logo.setImageResource(R.drawable.brazil);
            countryName ="Brazil";
        }else if(cCode.equals("10")){
            logo.setImageResource(R.drawable.sweden);
            countryName ="Sweden";
        }else if(cCode.equals("11")){
            logo.setImageResource(R.drawable.singapore);
            countryName ="Singapore";
        }else if(cCode.equals("12")){
            logo.setImageResource(R.drawable.united_kingdom);
            countryName ="United Kingdom";
        }else if(cCode.equals("13")){
            logo.setImageResource(R.drawable.indonezia);
            countryName ="Indonesia";
        }else if(cCode.equals("14")){
            logo.setImageResource(R.drawable.ireland);
            countryName ="Ireland";
        }else if(cCode.equals("15")){
            logo.setImageResource(R.drawable.united_states);
            countryName ="United States";
        }else if(cCode.equals("16")){
            logo.setImageResource(R.drawable.canada);
            countryName ="Canada";
        }else if(cCode.equals("17")){
            logo.setImageResource(R.drawable.india);
            countryName ="India";
        }else if(cCode.equals("18")){
            logo.setImageResource(R.drawable.switzerland);
            countryName ="Switzerland";
        }else if(cCode.equals("19")){
            logo.setImageResource(R.drawable.mexico);
            countryName ="Mexico";
        }else if(cCode.equals("20")){
            logo.setImageResource(R.drawable.italy);
            countryName ="Italy";
        }else if(cCode.equals("21")){
            logo.setImageResource(R.drawable.spain);
            countryName ="Spain";
        }else if(cCode.equals("22")){
            logo.setImageResource(R.drawable.argentina);
            countryName ="Argentina";
        }else if(cCode.equals("23")){
            logo.setImageResource(R.drawable.australia);
            countryName ="Australia";
        }else if(cCode.equals("24")){
            logo.setImageResource(R.drawable.czech_republic);
            countryName ="Czech Republic";
        }else if(cCode.equals("25")){
            logo.setImageResource(R.drawable.romania);
            countryName ="Romania";
        }else if(cCode.equals("26")){
            logo.setImageResource(R.drawable.netherlands);
            countryName ="Netherlands";
        }else if(cCode.equals("27")){
            logo.setImageResource(R.drawable.turkey);
            countryName ="Turkey";
        }
        return countryName;
    }



}
