package uk.solveza.spreadce;

class LabeledString
{
	String label;
	String text;
	int type;

	LabeledString(String text, int type, String label)
	{
		// Argument order is text, type, label, unlike the field order.
		this.label = null;
		this.text = null;
		this.type = 0;
		this.label = label;
		this.text = text;
		this.type = type;
	}
}
