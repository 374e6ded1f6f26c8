/*
 * Hosts the main screen: a bottom navigation bar whose menu items each swap a new fragment into
 * home_frame_holder, with the home fragment shown on a fresh start.
 */
package com.jalderel.sob.Activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalderel.sob.Fragment.CategoryFragment
import com.jalderel.sob.Fragment.HomeFragment
import com.jalderel.sob.Fragment.SettingFragment
import com.jalderel.sob.R

class HomeActivity : AppCompatActivity() {
    lateinit var bottom_navigation_view: BottomNavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        bottom_navigation_view = findViewById(R.id.bottom_navigation_view)
        bottom_navigation_view.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.home_menu -> loadFragment(HomeFragment())
                R.id.category_menu -> loadFragment(CategoryFragment())
                R.id.setting_menu -> loadFragment(SettingFragment())
            }
            // Returning true marks the tapped item as selected; an item id that matches no branch
            // is still selected but loads nothing.
            true
        }
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // fragment that was showing, and loading here would replace it with home.
        if (savedInstanceState == null) {
            loadFragment(HomeFragment())
        }
    }

    /**
     * replace removes whatever fragment is in the container first, so only one tab's fragment
     * lives there at a time.
     */
    private fun loadFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.home_frame_holder, fragment)
            .commit()
    }
}
