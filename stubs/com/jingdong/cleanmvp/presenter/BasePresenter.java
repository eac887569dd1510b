package com.jingdong.cleanmvp.presenter;

import com.jingdong.cleanmvp.common.BaseEvent;

import de.greenrobot.event.EventBus;

/**
 * Working replacement for the host app's MVP presenter base: holds the attached view (or a
 * no-op view when none is attached) and receives EventBus events while attached.
 */
public abstract class BasePresenter<UI extends IBaseUI> {

    private UI ui;
    private UI nullUI;

    /** A no-op view used while no view is attached. */
    protected abstract IBaseUI createNullObject();

    protected abstract void onAttach(IBaseUI ui);

    protected abstract void onDetach(IBaseUI ui);

    protected abstract void onSuspend();

    public void attachUI(UI ui) {
        this.ui = ui;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        onAttach(ui);
    }

    /** A retained view only suspends the presenter; otherwise it detaches. */
    public void detachUI(UI ui) {
        if (ui != null && ui.isRetain()) {
            onSuspend();
        } else {
            onDetach(ui);
        }
        this.ui = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @SuppressWarnings("unchecked")
    public UI getUI() {
        if (ui != null) {
            return ui;
        }
        if (nullUI == null) {
            nullUI = (UI) createNullObject();
        }
        return nullUI;
    }

    /** True while a view is attached. */
    public boolean isShow() {
        return ui != null;
    }

    public void onEvent(BaseEvent event) {
    }

    public void onEventMainThread(BaseEvent event) {
    }
}
