/*
 * Callbacks the task-detail presenter makes on its page, one for each outcome of loading,
 * submitting, giving up, downloading and grabbing a task; TaskDetailActivity implements them for
 * both task types.
 */
package com.briravo.mvp.view;

import com.briravo.mvp.model.DatiDetailBean;

import java.util.List;

import framework.app.base.BaseView;

public interface DatiDetailView extends BaseView {
    void showDataDetail(DatiDetailBean detail);

    void showTaskSuccess(String reward);

    void uploadSuccess();

    void showCancelSuccess();

    void showCancelType(List<String> types);

    void showHasDownSuccess();

    void showSuccess();

    void downloadSuccess();

    void showRobSuccess();

    void showRobFaild(String msg);

    void gdtSuccess();
}
