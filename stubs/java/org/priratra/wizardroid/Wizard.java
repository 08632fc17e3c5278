/*
 * Stand-in for the wizard library's engine (org.priratra.wizardroid.Wizard), which no registry serves
 * here: shows the flow's steps one at a time in R.id.step_container (in the fragment manager of the
 * fragment that hosts it), carries the steps' @ContextVariable fields through the ContextManager, moves
 * on only past a step that is optional or completed, and reports the end to its callbacks.
 */
package org.priratra.wizardroid;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import org.priratra.wizardroid.persistence.ContextManager;

public class Wizard {

    public interface WizardCallbacks {
        /**
         * The last step was left with Next (its onExit has run).
         */
        void onWizardComplete();

        /**
         * Another step is shown, or the shown step's completion changed.
         */
        void onStepChanged();
    }

    private final WizardFlow flow;
    private final ContextManager contextManager;
    private final WizardCallbacks callbacks;
    private final FragmentManager fragmentManager;
    private WizardStep currentStep;

    /**
     * Shows the flow's current step (the first one, unless the flow was loaded from saved state).
     */
    public Wizard(WizardFlow flow, ContextManager contextManager, WizardCallbacks callbacks, FragmentActivity activity) {
        this.flow = flow;
        this.contextManager = contextManager;
        this.callbacks = callbacks;
        if (callbacks instanceof Fragment) {
            fragmentManager = ((Fragment) callbacks).getChildFragmentManager();
        } else {
            fragmentManager = activity.getSupportFragmentManager();
        }
        showStep(flow.getCurrentStep());
    }

    public boolean isFirstStep() {
        return flow.getCurrentStep() == 0;
    }

    public boolean isLastStep() {
        return flow.getCurrentStep() == flow.getStepsCount() - 1;
    }

    /**
     * A required step has to be completed before the wizard moves past it.
     */
    public boolean canGoNext() {
        int position = flow.getCurrentStep();
        return !flow.isStepRequired(position) || flow.isStepCompleted(position);
    }

    public void goNext() {
        if (!canGoNext()) {
            return;
        }
        currentStep.onExit(WizardStep.EXIT_NEXT);
        contextManager.persistStepContext(currentStep);
        if (isLastStep()) {
            callbacks.onWizardComplete();
        } else {
            showStep(flow.getCurrentStep() + 1);
        }
    }

    public void goBack() {
        if (isFirstStep()) {
            return;
        }
        currentStep.onExit(WizardStep.EXIT_PREVIOUS);
        contextManager.persistStepContext(currentStep);
        showStep(flow.getCurrentStep() - 1);
    }

    /**
     * Copies the shown step's context variables into the context (before the context is saved).
     */
    public void persistStepContext() {
        if (currentStep != null) {
            contextManager.persistStepContext(currentStep);
        }
    }

    void setStepCompleted(int position, boolean completed) {
        flow.setStepCompleted(position, completed);
        if (position == flow.getCurrentStep()) {
            callbacks.onStepChanged();
        }
    }

    private void showStep(int position) {
        WizardStep step;
        try {
            step = flow.getStepClass(position).newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("A wizard step needs a public constructor without arguments", e);
        }
        step.wizard = this;
        step.position = position;
        // Before the step's onCreate, so that it already reads the values the earlier steps left.
        contextManager.loadStepContext(step);
        flow.setCurrentStep(position);
        currentStep = step;
        fragmentManager.beginTransaction().replace(R.id.step_container, step).commit();
        callbacks.onStepChanged();
    }
}
