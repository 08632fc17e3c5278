/*
 * Stand-in for the wizard library's step (org.priratra.wizardroid.WizardStep), which no registry serves
 * here: a support Fragment shown by the Wizard, told when it is left (onExit) and telling the Wizard
 * whether it is completed, which a required step must be before Next moves on.
 */
package org.priratra.wizardroid;

import android.support.v4.app.Fragment;

public class WizardStep extends Fragment {

    public static final int EXIT_NEXT = 0;
    public static final int EXIT_PREVIOUS = 1;

    Wizard wizard;
    int position;

    public WizardStep() {
        super();
    }

    /**
     * Called by the Wizard when this step is left, with EXIT_NEXT or EXIT_PREVIOUS.
     */
    public void onExit(int exitCode) {
    }

    public void notifyCompleted() {
        if (wizard != null) {
            wizard.setStepCompleted(position, true);
        }
    }

    public void notifyIncomplete() {
        if (wizard != null) {
            wizard.setStepCompleted(position, false);
        }
    }
}
