/*
 * Persists and restores a LocalizationModel through the given data storage under one fixed file
 * name, so each write replaces what fetch later returns.
 */
package com.dranotix.presencesdk.localization;

import com.dranotix.presencesdk.base.Fetcher;
import com.dranotix.presencesdk.base.Writer;
import com.dranotix.presencesdk.datastore.TmxObjectDataStorage;

public class LocalLocalizationRepository implements Fetcher<LocalizationModel>, Writer<LocalizationModel> {
    private static final String LOCALIZATION_FILE_NAME = "LOCALIZATIONS_FILE" ;
    private TmxObjectDataStorage<LocalizationModel> mDataStorage;

    public LocalLocalizationRepository(TmxObjectDataStorage<LocalizationModel> dataStorage){
        mDataStorage = dataStorage;
    }

    @Override
    public LocalizationModel fetch() {
        LocalizationModel localizationModel = mDataStorage.getLatestKnownDataFromLocalFile(LOCALIZATION_FILE_NAME);
        // Storage can yield null here, and an empty model is substituted so callers of fetch never
        // receive null.
        if (localizationModel == null) {
             localizationModel = new LocalizationModel();

        }
        return localizationModel;
    }

    @Override
    public void write(LocalizationModel localizationModel) {
        mDataStorage.storeLatestDataToLocalFile(localizationModel,LOCALIZATION_FILE_NAME);
    }
}
