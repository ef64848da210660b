/*
 * Pages through poll questions, creating one fragment per entry of pollQuestionList on demand
 * through the state-saving pager adapter.
 */
package fr.elnobex.fntv.ui.news.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import fr.elnobex.fntv.models.FPollQuestion
import fr.elnobex.fntv.ui.news.PollQuestionPagerFragment

class AdapterPollQuestionPager(fm: FragmentManager,
                               val pollQuestionList: List<FPollQuestion>) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {

        // Each call builds a new fragment for the question at that position, and a position
        // outside the list throws.
        return PollQuestionPagerFragment().newInstance(pollQuestionList[position])
    }

    override fun getCount(): Int {
        return pollQuestionList.size
    }
}
