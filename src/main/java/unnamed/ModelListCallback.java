package unnamed;

import com.mitalor.qdat.api.QDatApiClient;

import java.util.List;

/** What {@link QDatApiClient#fetchModels} hands the prediction server's food models to, on the main thread. */
public interface ModelListCallback extends QDatApiClient.ApiCallback<List<QDatApiClient.FoodModel>> {
}
