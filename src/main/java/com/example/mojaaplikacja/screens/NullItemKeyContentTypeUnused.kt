package com.example.mojaaplikacja.screens
