// Stand-in for Google Mobile Ads rewarded.RewardItem: the reward passed to onUserEarnedReward.
package e.e.b.c.a.f0;

public class a_2 {
}
