package unnamed;

import com.mitalor.qdat.api.QDatApiClient;

/** What {@link QDatApiClient#requestPrediction} hands the shelf-life prediction to, on the main thread. */
public interface PredictionCallback extends QDatApiClient.ApiCallback<QDatApiClient.PredictionResult> {
}
