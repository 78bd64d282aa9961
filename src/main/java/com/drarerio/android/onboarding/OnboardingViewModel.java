package com.drarerio.android.onboarding;

import androidx.lifecycle.a1_2;
import androidx.lifecycle.d0_2;
import androidx.lifecycle.g0_2;

/**
 * Holds the number of onboarding steps completed, starting with no value set.
 */
public final class OnboardingViewModel extends a1_2 {

   private final g0_2 mutableStepsCompleted;

   public OnboardingViewModel() {
      this.mutableStepsCompleted = new g0_2();
   }

   /**
    * Returns the same holder that setStepsCompleted writes, typed as d0_2.
    */
   public final d0_2 getStepsCompleted() {
      return this.mutableStepsCompleted;
   }

   /**
    * This is the only write path for the step count.
    */
   public final void setStepsCompleted(int steps) {
      this.mutableStepsCompleted.p(steps);
   }
}
