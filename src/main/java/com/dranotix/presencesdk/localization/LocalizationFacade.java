/*
 * Builds the LocalizationMap for the current locale by combining the forced locale from
 * LocaleHelper with the system locale through LocalizationFormatter. The map held statically by
 * LocalizationReader is reused while its locale matches the formatted one; otherwise a new
 * LocalizationReader is built over a local repository and the bundled-resource reader.
 */
package com.dranotix.presencesdk.localization;

import android.content.Context;
import android.content.res.Resources;

import com.dranotix.presencesdk.datastore.TmxObjectDataStorage;
import com.dranotix.presencesdk.util.LocaleHelper;

public class LocalizationFacade {
    private Context mContext;

    public LocalizationFacade(Context context){
        mContext = context;
    }

    public LocalizationMap buildLocalization() {
        String fL = LocaleHelper.getForcedLocale(mContext);
        String sL = Resources.getSystem().getConfiguration().locale.toString();
        LocalizationFormatter.FormattedLocale formattedLocale = new LocalizationFormatter().format(sL, fL);

        // A null or empty stored locale counts as no match, so a new map is built.
        if (isEmpty(LocalizationReader.getLocale()) || !LocalizationReader.getLocale().equalsIgnoreCase(formattedLocale.getFormattedLocale())) {
            return buildNewLocalizationMap(formattedLocale);
        } else {
            return LocalizationReader.getLocalizationMap();
        }
    }

    private LocalizationMap buildNewLocalizationMap(LocalizationFormatter.FormattedLocale formattedLocale) {
        LocalLocalizationRepository localLocalizationRepository = new LocalLocalizationRepository(new TmxObjectDataStorage<>(mContext));
        LocalizationReader localizationReader = new LocalizationReader(localLocalizationRepository, new DefaultLocalizationReader(mContext));

        return localizationReader.read(formattedLocale);
    }

    private boolean isEmpty(final CharSequence s) {
        if (s == null || s.length() == 0)
            return true;

        return false;
    }
}
