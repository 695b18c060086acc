/*
 * The base of the tab screens. It inflates activity_main and resolves the bottom bar lazily
 * through ScreenCallback with barKind. Item selection is routed through a DispatchAdapter that
 * wraps a NavigationBar and a SelectionHandler of selectionKind, and the home item is selected
 * last.
 */
package com.obvelia.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import app.core.DispatchAdapter
import app.devicepolicy.ScreenCallback
import callbacks.SelectionHandler
import com.google.android.material.bottomnavigation.BottomNavigationView
import navigation.NavigationBar

/**
 * A screen of credit tabs: the fragment container above the bottom navigation, found by ScreenCallback
 * [barKind], whose items go through DispatchAdapter with a SelectionHandler of [selectionKind].
 */
abstract class TabsActivity(barKind: Int, private val selectionKind: Int) : AppCompatActivity() {
    /**
     * This is lazy because the bar exists only after setContentView; an earlier read would run the
     * lookup too soon.
     */
    private val bottomNavigation by lazy(ScreenCallback(this, barKind))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val bar = bottomNavigation as BottomNavigationView
        val navigation = DispatchAdapter(NavigationBar(SelectionHandler(this, selectionKind)), 12)
        bar.setOnNavigationItemSelectedListener { !navigation.onMenuItemSelected(bar.menu as MenuBuilder, it) }
        // Selecting ic_home after the listener is set sends the first tab through the same
        // dispatch path as a tap.
        bar.selectedItemId = R.id.ic_home
    }
}
