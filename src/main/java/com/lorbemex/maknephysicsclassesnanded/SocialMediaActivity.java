package com.lorbemex.maknephysicsclassesnanded;

/**
 * The dashboard's screen of that name: the toolbar, the back arrow and its title.
 */
public class SocialMediaActivity extends TitledActivity {
}
