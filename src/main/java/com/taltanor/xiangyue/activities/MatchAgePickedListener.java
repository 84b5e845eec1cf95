package com.taltanor.xiangyue.activities;

import com.bigkoo.pickerview.a_2;

class MatchAgePickedListener
    implements a_2.a_3
{
    final MatchAgeClickListener clickListener;

    MatchAgePickedListener(MatchAgeClickListener clickListener)
    {
      this.clickListener = clickListener;
    }

    public void a(int minAgeIndex, int maxAgeOffset, int thirdOption)
    {
      // The second index is relative to the chosen minimum age
      clickListener.activity.profile.matchAge = (18 + minAgeIndex + "" + "-" + (maxAgeOffset + 18 + minAgeIndex) + "" + "岁之间");
      clickListener.activity.matchAgeView.setText(clickListener.activity.profile.matchAge);
    }
}
