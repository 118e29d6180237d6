/*
 * Builds the camera column from two requests that run in parallel: a status list and an extra
 * camera list. The cameraLoaded and extrasLoaded flags are reset on each loadCameras call and
 * record which request has answered, so each callback can decide whether to show rows, show an
 * error, or wait. rebuildItems merges both loaders' current data, placing extra cameras by type,
 * and the view receives a copy of the merged rows. A separate tip request shows the first tip
 * returned.
 */
package com.sohu.sohuipc.ui.presenter;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.rtp.RtpConnectionManager;
import com.sohu.sohuipc.model.CameraModel;
import com.sohu.sohuipc.model.ColumnCameraItem;
import com.sohu.sohuipc.model.TipModel;
import com.sohu.sohuipc.ui.callback.ColumnCameraView;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuipc.ui.callback.UserExpiredListener;
import com.sohu.sohuipc.ui.command.CameraListDao;
import com.sohu.sohuipc.ui.command.CameraStatusListDao;
import com.sohu.sohuipc.ui.command.ItemListTask;
import com.sohu.sohuipc.ui.command.ListTask;
import com.sohu.sohuipc.ui.command.TipCommand;
import com.sohu.sohuipc.ui.view.CameraItemBuilder;

import java.util.ArrayList;
import java.util.List;

public class CameraListPresenter {

    /**
     * Cleared and refilled by every rebuildItems call; the view receives copies from copyItems,
     * not this list.
     */
    private List<ColumnCameraItem> items = new ArrayList<>();

    private ItemListTask cameraLoader;
    private ListTask tipLoader;
    private ListTask extraLoader;

    private ColumnCameraView view;

    private boolean cameraLoaded;
    private boolean extrasLoaded;

    public CameraListPresenter(ColumnCameraView view){
        this.view = view;
        cameraLoader = new CameraStatusListDao();
        extraLoader = new CameraListDao();
        tipLoader = new TipCommand();
    }

    /**
     * With refresh false, the loading view is shown first and failures use the full error view.
     * With refresh true, failures go to showRefreshErrorView. The flags are reset before either
     * request starts, so answers from an earlier call do not count as finished for this one.
     */
    public void loadCameras(final boolean refresh) {
        resetLoadFlags();

        RtpConnectionManager.getInstance().refreshTokenAsync();
        if (!refresh) {
            view.showLoadingView();
        }
        // The status callback builds rows as soon as it succeeds, without waiting for the extras,
        // so the view may get a list from status data alone and then again when the extras arrive.
        // Error 4 appears only when no rows were built and the extras request has finished with no
        // data.
        StatusView statusView = new StatusView() {
            @Override
            public void showNormalView() {
                cameraLoaded = true;
                rebuildItems();
                if (CollectionUtils.isNotEmpty(items)) {
                    view.addItemList(copyItems());
                } else if (extrasLoaded && CollectionUtils.isEmpty(extraLoader.getData())) {
                    view.showErrorView(4);
                }
            }

            @Override
            public void showUnNormalView(int errorCode, String errorMsg) {
                cameraLoaded = true;
                // A non-refresh failure depends on the extras. If they arrived empty, the error
                // view is shown. If they arrived with data, rows are built from them alone. If
                // they have not arrived, nothing is shown yet and the extras callback decides
                // later. showError runs in every case.
                if (refresh) {
                    view.showRefreshErrorView(errorCode);
                } else if (extrasLoaded && CollectionUtils.isEmpty(extraLoader.getData())) {
                    view.showErrorView(errorCode);
                } else if (extrasLoaded) {
                    rebuildItems();
                    if (CollectionUtils.isNotEmpty(items)) {
                        view.addItemList(copyItems());
                    } else {
                        view.showErrorView(errorCode);
                    }
                }
                showError(errorMsg, errorCode);
            }
        };
        cameraLoader.loadItems(statusView);

        StatusView extraStatusView = new StatusView() {
            @Override
            public void showNormalView() {
                extrasLoaded = true;
                // the list is only built once both requests have finished
                if (cameraLoaded) {
                    rebuildItems();
                    if (CollectionUtils.isNotEmpty(items)) {
                        view.addItemList(copyItems());
                    } else if (cameraLoaded && CollectionUtils.isEmpty(cameraLoader.getData())) {
                        view.showErrorView(4);
                    }
                }
            }

            @Override
            public void showUnNormalView(int errorCode, String errorMsg) {
                extrasLoaded = true;
                // A non-refresh extras failure shows an error only when the status request already
                // finished with no data. Unlike a status failure, it raises no toast.
                if (refresh) {
                    view.showRefreshErrorView(errorCode);
                } else if (cameraLoaded && CollectionUtils.isEmpty(cameraLoader.getData())) {
                    view.showErrorView(errorCode);
                }
            }
        };
        extraLoader.loadItems(extraStatusView);

    }

    /**
     * Only the first tip is shown; an empty result or a failure shows nothing.
     */
    public void loadTip() {
        StatusView statusView = new StatusView() {
            @Override
            public void showNormalView() {
                if (CollectionUtils.isNotEmpty(tipLoader.getData())) {
                    TipModel model = (TipModel) tipLoader.getData().get(0);
                    view.showTip(model);
                }
            }

            @Override
            public void showUnNormalView(int errorCode, String errorMsg) {
            }
        };
        tipLoader.loadItems(statusView);
    }

    private void resetLoadFlags() {
        cameraLoaded = false;
        extrasLoaded = false;
    }

    /**
     * Status cameras come first and addExtraCameras then places the extras. Each model expands
     * into zero or more rows, and the flag passed to CameraItemBuilder is true only for the last
     * model, for example false, false, true for three models.
     */
    private void rebuildItems() {
        if (CollectionUtils.isNotEmpty(items)) {
            items.clear();
        }
        List<CameraModel> models = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(cameraLoader.getData())) {
            models.addAll(cameraLoader.getData());
            addExtraCameras(models);
        } else {
            addExtraCameras(models);
        }
        int len = models.size();
        for (int i = 0;i < len;i++) {
            CameraModel model = models.get(i);
            List<ColumnCameraItem> list = CameraItemBuilder.convertCameraItems(model, i == (len - 1));
            if (CollectionUtils.isNotEmpty(list)) {
                items.addAll(list);
            }
        }
    }

    /**
     * When status cameras exist, only the first extra of type 1 is added. It goes in at index 2
     * when there are at least two cameras, so [A, B, C] becomes [A, B, X, C], and is appended
     * otherwise, so [A] becomes [A, X]. With no status cameras, extras are taken in order until
     * the list holds two: type 0 goes to the front, type 1 to the end, and other types are
     * skipped. Extras [X1, Y0, Z1] give [Y0, X1].
     */
    private void addExtraCameras(List<CameraModel> models) {
        List<CameraModel> extraModels = extraLoader.getData();
        if (CollectionUtils.isNotEmpty(extraModels)) {
            if (CollectionUtils.isNotEmpty(models)) {
                // insert only the first extra camera of type 1
                for (CameraModel extraModel : extraModels) {
                    if (extraModel.getType() == 1) {
                        if (models.size() > 1) {
                            models.add(2, extraModel);
                        } else {
                            models.add(extraModel);
                        }
                        break;
                    }
                }
            } else {
                for (CameraModel extraModel : extraModels) {
                    // stop once two models are in the list
                    if (models.size() == 2) {
                        break;
                    }
                    if (extraModel.getType() == 0) {
                        models.add(0, extraModel);
                    } else if (extraModel.getType() == 1) {
                        models.add(extraModel);
                    }
                }
            }
        }
    }

    /**
     * Returns null when there are no rows. Every caller checks that items is non-empty first, so
     * the view never receives null from here.
     */
    private List<ColumnCameraItem> copyItems() {
        List<ColumnCameraItem> cameraItems = null;
        if (CollectionUtils.isNotEmpty(items)) {
            cameraItems = new ArrayList<>();
            cameraItems.addAll(items);
        }
        return cameraItems;
    }

    /**
     * Code 4 shows nothing, code 2 shows the network-error string, and any other code shows the
     * message, or the generic failure string when the message is blank. Code 5 with a non-blank
     * message calls onUserExpried instead. That needs the view to implement UserExpiredListener,
     * or the cast throws ClassCastException.
     */
    private void showError(String errorMsg, int errorCode) {
        switch (errorCode) {
            case 4:
                break;
            case 2:
                view.toast(R.string.netConnectError);
                break;
            default:
                if (StringUtils.isNotBlank(errorMsg)) {
                    if (errorCode == 5) {
                        UserExpiredListener listener = (UserExpiredListener) view;
                        listener.onUserExpried(errorMsg);
                    } else {
                        view.toast(errorMsg);
                    }
                } else {
                    view.toast(R.string.request_failure);
                }
                break;
        }
    }

}
