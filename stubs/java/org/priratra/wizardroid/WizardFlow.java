/*
 * Stand-in for the wizard library's flow (org.priratra.wizardroid.WizardFlow), which no registry serves
 * here: the ordered steps (class, required), each step's completion and the current step, which
 * persistFlow/loadFlow keep in a saved state Bundle.
 */
package org.priratra.wizardroid;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class WizardFlow {

    private static final String STATE_COMPLETED = "wizard_flow_completed";
    private static final String STATE_CURRENT = "wizard_flow_current";

    private final List<Class<? extends WizardStep>> steps;
    private final boolean[] required;
    private boolean[] completed;
    private int current;

    private WizardFlow(List<Class<? extends WizardStep>> steps, List<Boolean> required) {
        this.steps = steps;
        this.required = new boolean[steps.size()];
        for (int i = 0; i < steps.size(); i++) {
            this.required[i] = required.get(i);
        }
        this.completed = new boolean[steps.size()];
    }

    public int getStepsCount() {
        return steps.size();
    }

    public Class<? extends WizardStep> getStepClass(int position) {
        return steps.get(position);
    }

    public boolean isStepRequired(int position) {
        return required[position];
    }

    public boolean isStepCompleted(int position) {
        return completed[position];
    }

    void setStepCompleted(int position, boolean isCompleted) {
        completed[position] = isCompleted;
    }

    int getCurrentStep() {
        return current;
    }

    void setCurrentStep(int position) {
        current = position;
    }

    public void persistFlow(Bundle state) {
        state.putBooleanArray(STATE_COMPLETED, completed);
        state.putInt(STATE_CURRENT, current);
    }

    /**
     * Takes back the completion and the current step kept by persistFlow, when they fit this flow.
     */
    public void loadFlow(Bundle state) {
        boolean[] saved = state.getBooleanArray(STATE_COMPLETED);
        if (saved != null && saved.length == steps.size()) {
            completed = saved;
            current = state.getInt(STATE_CURRENT, 0);
        }
    }

    public static class Builder {
        private final List<Class<? extends WizardStep>> steps = new ArrayList<>();
        private final List<Boolean> required = new ArrayList<>();

        public Builder addStep(Class<? extends WizardStep> stepClass) {
            return addStep(stepClass, false);
        }

        /**
         * A required step must call notifyCompleted before the wizard moves past it.
         */
        public Builder addStep(Class<? extends WizardStep> stepClass, boolean isRequired) {
            steps.add(stepClass);
            required.add(isRequired);
            return this;
        }

        public WizardFlow create() {
            if (steps.isEmpty()) {
                throw new IllegalStateException("A wizard flow needs at least one step");
            }
            return new WizardFlow(steps, required);
        }
    }
}
