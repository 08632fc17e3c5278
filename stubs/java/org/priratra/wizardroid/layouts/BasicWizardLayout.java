/*
 * Stand-in for the wizard library's basic layout (org.priratra.wizardroid.layouts.BasicWizardLayout), which
 * no registry serves here: a support Fragment with the step container and the Back / Next (Finish on the
 * last step) buttons of R.layout.wizardroid_basic_wizard. The subclass builds the flow (onSetup) and the
 * Wizard itself (setting mK); the buttons stay hidden until then.
 */
package org.priratra.wizardroid.layouts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.priratra.wizardroid.R;
import org.priratra.wizardroid.Wizard;
import org.priratra.wizardroid.WizardFlow;
import org.priratra.wizardroid.persistence.ContextManager;

public abstract class BasicWizardLayout extends Fragment implements View.OnClickListener, Wizard.WizardCallbacks {

    private static final String STATE_CONTEXT = "ContextVariable";
    private static final String STATE_BUILT = "wizard_built";
    private static final String STATE_TEXTS = "wizard_button_texts";

    protected WizardFlow flow;
    /**
     * Set once the subclass has built the wizard; a restored layout then builds it again on start.
     */
    protected boolean mK;
    protected ContextManager contextManager = new ContextManager();
    protected Wizard wizard;

    private View buttonBar;
    private Button nextButton, previousButton;
    private String nextButtonText, backButtonText, finishButtonText;

    public abstract WizardFlow onSetup();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps are not restored by the fragment manager: the wizard shows its current step again,
        // with its context loaded first.
        super.onCreate(null);
        if (savedInstanceState != null) {
            mK = savedInstanceState.getBoolean(STATE_BUILT);
            String[] texts = savedInstanceState.getStringArray(STATE_TEXTS);
            if (texts != null) {
                nextButtonText = texts[0];
                backButtonText = texts[1];
                finishButtonText = texts[2];
            }
            flow = onSetup();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wizardroid_basic_wizard, container, false);
        buttonBar = view.findViewById(R.id.wizard_button_bar);
        nextButton = (Button) view.findViewById(R.id.wizard_next_button);
        previousButton = (Button) view.findViewById(R.id.wizard_previous_button);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        updateButtons();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mK && wizard == null && flow != null) {
            wizard = new Wizard(flow, contextManager, this, getActivity());
            updateButtons();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (wizard != null) {
            wizard.persistStepContext();
        }
        outState.putBundle(STATE_CONTEXT, contextManager.getContext());
        if (flow != null) {
            flow.persistFlow(outState);
        }
        outState.putBoolean(STATE_BUILT, mK);
        outState.putStringArray(STATE_TEXTS, new String[]{nextButtonText, backButtonText, finishButtonText});
    }

    @Override
    public void onClick(View v) {
        if (wizard == null) {
            return;
        }
        if (v.getId() == R.id.wizard_next_button) {
            wizard.goNext();
        } else if (v.getId() == R.id.wizard_previous_button) {
            wizard.goBack();
        }
    }

    @Override
    public void onStepChanged() {
        updateButtons();
    }

    @Override
    public void onWizardComplete() {
    }

    public void setNextButtonText(String text) {
        nextButtonText = text;
        updateButtons();
    }

    public void setBackButtonText(String text) {
        backButtonText = text;
        updateButtons();
    }

    public void setFinishButtonText(String text) {
        finishButtonText = text;
        updateButtons();
    }

    private void updateButtons() {
        if (buttonBar == null || !isAdded()) {
            return;
        }
        if (wizard == null) {
            buttonBar.setVisibility(View.GONE);
            return;
        }
        buttonBar.setVisibility(View.VISIBLE);
        if (wizard.isLastStep()) {
            nextButton.setText(finishButtonText != null ? finishButtonText : getString(R.string.action_finish));
        } else {
            nextButton.setText(nextButtonText != null ? nextButtonText : getString(R.string.action_next));
        }
        previousButton.setText(backButtonText != null ? backButtonText : getString(R.string.action_previous));
        nextButton.setEnabled(wizard.canGoNext());
        previousButton.setEnabled(!wizard.isFirstStep());
    }
}
