/*
 * Holds one named visual theme for the kitchen timer: the bitmaps for the background, box, normal
 * and pressed button, rotary knob and info button, plus the colours for the digital time display
 * and the button labels. The constructor takes the name and five of the bitmaps, while the colours
 * start from fixed defaults and can each be replaced through their setters. A flag records whether
 * the bitmaps have already been rescaled to the canvas size; the class only stores this flag and
 * never rescales or checks the bitmaps itself.
 */
package de.brimevo.kitchentimer;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Eigenes Objekt für ein Design/Theme
 * 
 * 
 */
public class KitchenTimerTheme {

    // themes name
    private String name;
    // all the packages image bitmaps
    private Bitmap background;
    private Bitmap box;
    private Bitmap button;
    private Bitmap buttonPressed;
    private Bitmap rotaryknob;
    /**
     * Not a constructor parameter, so it stays null until setInfoButton is called.
     */
    private Bitmap infoButton;

    /**
     * Colours are packed ARGB ints from android.graphics.Color, so the defaults are yellow digits
     * over a dark gray layer with a black display background, a white border and black button
     * text.
     */
    private int digitalTimeColor = Color.YELLOW;
    private int digitalTimeColor88 = Color.DKGRAY;
    /**
     * Package-private like the rescale flag, so other classes in this package can change it
     * directly without going through setAlpha88.
     */
    int alpha88 = 120;
    private int backgrounddigitalTimecolor = Color.BLACK;
    private int backgrounddigitalTimeBordercolor = Color.WHITE;
    private int buttonFontColor = Color.BLACK;
    private int buttonPressedFontColor = Color.BLACK;

    // the package bitmaps were already rescaled?
    boolean areTheBitmapsRescaled = false;

    // contructor of Objects needs parameters
    public KitchenTimerTheme(String name, Bitmap background, Bitmap box,
	    Bitmap button, Bitmap buttonPressed, Bitmap rotaryknob) {
	// Stores the given references as they are, with no null check, and leaves every colour at its
	// default.
	this.name = name;
	this.box = box;
	this.background = background;
	this.button = button;
	this.buttonPressed = buttonPressed;
	this.rotaryknob = rotaryknob;
    }

    // are the bitmaps rescaled to the canvas size
    public boolean isAreTheBitmapsRescaled() {
	return areTheBitmapsRescaled;
    }

    // are the bitmaps rescaled to the canvas size
    public void setAreTheBitmapsRescaled(boolean areTheBitmapsRescaled) {
	// Only records the state and rescales nothing, so it should be set to true after the rescaled
	// bitmaps have been stored through the setters.
	this.areTheBitmapsRescaled = areTheBitmapsRescaled;
    }

    // getter and setter methods

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public Bitmap getBackground() {
	return background;
    }

    /**
     * Replacing a bitmap here does not reset the rescale flag, so a new unscaled bitmap can sit
     * behind a flag that still reads true.
     */
    public void setBackground(Bitmap background) {
	this.background = background;
    }

    public Bitmap getBox() {
	return box;
    }

    public void setBox(Bitmap box) {
	this.box = box;
    }

    public Bitmap getButton() {
	return button;
    }

    public void setButton(Bitmap button) {
	this.button = button;
    }

    public Bitmap getButtonPressed() {
	return buttonPressed;
    }

    public void setButtonPressed(Bitmap buttonPressed) {
	this.buttonPressed = buttonPressed;
    }

    public Bitmap getRotaryknob() {
	return rotaryknob;
    }

    public void setRotaryknob(Bitmap rotaryknob) {
	this.rotaryknob = rotaryknob;
    }

    public Bitmap getInfoButton() {
	return infoButton;
    }

    public void setInfoButton(Bitmap infoButton) {
	this.infoButton = infoButton;
    }

    public int getDigitalTimeColor() {
	return digitalTimeColor;
    }

    public void setDigitalTimeColor(int digitalTimeColor) {
	this.digitalTimeColor = digitalTimeColor;
    }

    public int getButtonFontColor() {
	return buttonFontColor;
    }

    public void setButtonFontColor(int buttonFontColor) {
	this.buttonFontColor = buttonFontColor;
    }

    public int getButtonPressedFontColor() {
	return buttonPressedFontColor;
    }

    public void setButtonPressedFontColor(int buttonPressedFontColor) {
	this.buttonPressedFontColor = buttonPressedFontColor;
    }

    public int getDigitalTimeColor88() {
	return digitalTimeColor88;
    }

    public void setDigitalTimeColor88(int digitalTimeColor88) {
	this.digitalTimeColor88 = digitalTimeColor88;
    }

    public int getAlpha88() {
	return alpha88;
    }

    public void setAlpha88(int alpha88) {
	this.alpha88 = alpha88;
    }

    public int getBackgroundDigitalTimeColor() {
	return backgrounddigitalTimecolor;
    }

    public void setBackgroundDigitalTimeColor(int backgrounddigitalTimecolor) {
	this.backgrounddigitalTimecolor = backgrounddigitalTimecolor;
    }

    public int getBackgroundDigitalTimeBorderColor() {
	return backgrounddigitalTimeBordercolor;
    }

    public void setBackgroundDigitalTimeBorderColor(
	    int backgrounddigitalTimeBordercolor) {
	this.backgrounddigitalTimeBordercolor = backgrounddigitalTimeBordercolor;
    }

}
