/*
 * Builds a language picker from the R.array.languages tags, with a device-language entry on top.
 * On a tap it switches this fragment's resource locale, saves the chosen tag under "lang_setting",
 * relaunches the hosting activity and finishes the current one. The label-to-tag map built here is
 * the only link between the list rows and the tags, and the click listener uses it together with
 * the preferences field set first.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.language;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.F_MainActivity;

public class LanguagesDialog extends DialogFragment{

  SharedPreferences preferences;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    final Map<String, String> languageMap = new HashMap<>();
    String[] temp = getResources().getStringArray(R.array.languages);
    // One slot longer than the resource array: index 0 holds the device entry and resource tag i
    // goes to index i+1.
    final String[] languageNames = new String[temp.length+1];
    for(int i = 0; i < temp.length; i++){
      String language = temp[i];
      // Only the part before the first hyphen is used for the display name. For example, "pt-BR"
      // becomes Locale("pt") and a label like "Portuguese (pt-BR)", while the map keeps the full
      // tag.
      if(language.contains("-")){
        language = language.substring(0, language.indexOf("-"));
      }
      Locale l = new Locale(language);
      languageNames[(1 + i)] = l.getDisplayLanguage() + " (" + temp[i] + ")";
      languageMap.put(languageNames[(1 + i)], temp[i]);
    }
    // The device entry maps to the default locale's language code alone, so any country part is
    // dropped.
    languageNames[0] = getActivity().getString(R.string.device) + " (" + Locale.getDefault().getLanguage() + ")";
    languageMap.put(languageNames[0], Locale.getDefault().getLanguage());
    // Sorting starts at index 1 to keep the device entry first, and it runs after the map is
    // filled, so clicks must look tags up by label.
    Arrays.sort(languageNames, 1, languageNames.length);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(getString(R.string.pref_language_header));
    String[] LinearLayoutnames = languageNames;
    ArrayAdapter<String> LinearLayoutAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, LinearLayoutnames);
    ListView mLinearLayout = new ListView(getActivity());
    mLinearLayout.setAdapter(LinearLayoutAdapter);
    mLinearLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // arg2 is the row in the sorted array, turned back into a tag through the map.
        String language = languageMap.get(languageNames[arg2]);
        // Splits at the first hyphen, so "pt-BR" gives Locale("pt", "BR") and "fr" gives
        // Locale("fr").
        if(language.contains("-")){
          String lang = language.substring(0, language.indexOf("-"));
          String country = language.substring(language.indexOf("-") + 1, language.length());
          conf.locale = new Locale(lang, country);
        }else{
          conf.locale = new Locale(language);
        }
        res.updateConfiguration(conf, dm);
        preferences.edit().putString("lang_setting", language).apply();
        // Starts a fresh instance of whatever activity hosts the dialog, then hands result code
        // 1000 back and finishes the old instance.
        Intent mIntent = new Intent(getActivity(), getActivity().getClass());
        startActivity(mIntent);
        getActivity().setResult(1000);
        getActivity().finish();
        F_MainActivity.applyLanguage();
      }
    });
    builder.setView(mLinearLayout);
    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
      }
    });
    return builder.create();
  }
}
