/*
 * Turns the two picker indices into an age-range label, stores it on the edited profile and shows
 * it in the match-age view.
 */
package com.taltanor.xiangyue.activities;

import com.bigkoo.pickerview.OptionsPopupWindow;

class MatchAgePickedListener
    implements OptionsPopupWindow.OnOptionsSelectListener
{
    final MatchAgeClickListener clickListener;

    MatchAgePickedListener(MatchAgeClickListener clickListener)
    {
      this.clickListener = clickListener;
    }

    /**
     * Indices 2 and 5 give 20 to 25: the minimum is 18 plus 2, and the offset 5 is added to that
     * minimum. The third index is ignored.
     */
    public void onOptionsSelect(int minAgeIndex, int maxAgeOffset, int thirdOption)
    {
      // The second index is relative to the chosen minimum age
      clickListener.activity.profile.matchAge = (18 + minAgeIndex + "" + "-" + (maxAgeOffset + 18 + minAgeIndex) + "" + "岁之间");
      clickListener.activity.matchAgeView.setText(clickListener.activity.profile.matchAge);
    }
}
